/*
 * File-upload record with the upload time, file type, file index and package count;
 * ProtocolV37Convert writes it into a 24-byte body.
 */
package LorreLix.NetHelper.Protocol.Model;

import java.util.Date;

/**
 * 文件上传
 */
public class BaseFileUp extends BaseSimpleConn {
    public Date getUpTime() {
        return UpTime;
    }

    public void setUpTime(Date upTime) {
        UpTime = upTime;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public int getFileIndex() {
        return FileIndex;
    }

    public void setFileIndex(int fileIndex) {
        FileIndex = fileIndex;
    }

    public int getFilePackageCount() {
        return FilePackageCount;
    }

    public void setFilePackageCount(int filePackageCount) {
        FilePackageCount = filePackageCount;
    }

    private Date UpTime;
    /**
     * Only the low byte reaches the V37 body, so 0x102 is written as 0x02.
     */
    private int FileType;
    private int FileIndex;
    private int FilePackageCount;

    public BaseFileUp() {
        TypeName = "BaseFileUp";
    }
}
