#!/usr/bin/env bash
# Starts the whole program: the private MariaDB (schema and seed loaded when new), the sign-in
# stand-in on :8090 and the web application under Jetty on http://localhost:${PORT:-8080}/.
# DB_NAME (default mybi) picks the database; it is loaded from the schema and seed when missing.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
db=${DB_NAME:-mybi}
bash bin/db.sh start
mariadb --socket="${DB_DIR:-.db}/mysqld.sock" -uroot -e "USE \`$db\`" 2>/dev/null || bash bin/db.sh load "$db"
mvn -q -B -pl stubs/servers -am compile
if ! curl -s -o /dev/null http://localhost:8090/cas/login; then
	nohup java -cp stubs/servers/target/classes:001_cas/target/classes stubs.CasServer 8090 > "${DB_DIR:-.db}/cas.log" 2>&1 &
fi
echo "Open http://localhost:${PORT:-8080}/ and sign in with the login id: admin"
exec mvn -q -B -pl web -am jetty:run -Djetty.port="${PORT:-8080}" -Ddb.name="$db"
