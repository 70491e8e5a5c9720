#!/usr/bin/env bash
# Builds all modules and runs every test against a fresh database "mybi_test" in the private MariaDB.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
bash bin/db.sh start
bash bin/db.sh load "${DB_NAME:-mybi_test}"
mvn -B verify -Dtest.db.name="${DB_NAME:-mybi_test}" -Ddb.port="${DB_PORT:-3307}" "$@"
