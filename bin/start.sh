#!/usr/bin/env bash
# Starts the whole program: the private MariaDB (schema and seed loaded when new), the sign-in
# stand-in on :8090 and the web application under Jetty on http://localhost:${PORT:-8080}/.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
bash bin/db.sh start
mvn -q -B install -DskipTests
pkill -f stubs.CasServer 2>/dev/null || true
nohup java -cp stubs/servers/target/classes:001_cas/target/classes stubs.CasServer 8090 > .db/cas.log 2>&1 &
echo "Open http://localhost:${PORT:-8080}/ and sign in with the login id: admin"
exec mvn -q -B -pl web jetty:run -Djetty.port="${PORT:-8080}"
