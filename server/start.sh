#!/bin/bash
# Starts PostgreSQL and the app's Parse Server on 127.0.0.1:1337/parse; safe to run twice.
set -e
cd "$(dirname "$0")"
pg_ctlcluster 15 main start &>/dev/null || true
runuser -u postgres -- psql -q -v name=cougar <<'SQL'
SELECT NOT EXISTS (SELECT FROM pg_roles WHERE rolname = :'name') AS missing \gset
\if :missing
CREATE ROLE :"name" LOGIN PASSWORD :'name';
\endif
SELECT NOT EXISTS (SELECT FROM pg_database WHERE datname = :'name') AS missing \gset
\if :missing
CREATE DATABASE :"name" OWNER :"name";
\endif
SQL
[ -d node_modules ] || npm ci --no-audit --no-fund
curl -sf http://127.0.0.1:1337/parse/health >/dev/null && exit 0
nohup npx parse-server config.json > parse-server.log 2>&1 &
for i in $(seq 60); do curl -sf http://127.0.0.1:1337/parse/health >/dev/null && exit 0; sleep 0.5; done
cat parse-server.log; exit 1
