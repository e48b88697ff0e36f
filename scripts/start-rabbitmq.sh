#!/usr/bin/env bash
# Installs (when missing) and starts Debian's rabbitmq-server, and adds the user Program passes to MQProducer.init.
set -e
if ! command -v rabbitmq-server >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q rabbitmq-server
fi
if ! rabbitmqctl -q status >/dev/null 2>&1; then
    rabbitmq-server -detached
fi
for i in $(seq 60); do
    rabbitmqctl -q status >/dev/null 2>&1 && break
    sleep 1
done
rabbitmqctl -q await_startup
rabbitmqctl -q add_user YOUR_MQ_USER YOUR_MQ_PASSWORD 2>/dev/null || echo "user YOUR_MQ_USER already exists"
rabbitmqctl -q set_permissions -p / YOUR_MQ_USER ".*" ".*" ".*"
