#!/usr/bin/env bash
# Private MariaDB instance for the application: 127.0.0.1:${DB_PORT:-3307}, data in .db/ at the repository root.
#   bin/db.sh start           start it (a new instance gets the database "mybi" with schema and seed)
#   bin/db.sh load NAME       (re)create database NAME from web/src/main/resources/db/*.sql
#   bin/db.sh stop
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
dir=${DB_DIR:-$root/.db}
port=${DB_PORT:-3307}
sock=$dir/mysqld.sock
client() { mariadb --socket="$sock" -uroot "$@"; }

load() {
	client -e "DROP DATABASE IF EXISTS \`$1\`; CREATE DATABASE \`$1\` DEFAULT CHARACTER SET utf8mb4;"
	for f in "$root"/web/src/main/resources/db/*.sql; do
		client "$1" < "$f"
	done
}

case "$1" in
start)
	if [ -S "$sock" ] && client -e "SELECT 1" >/dev/null 2>&1; then exit 0; fi
	new=
	if [ ! -d "$dir/data/mysql" ]; then
		mkdir -p "$dir/data"
		mariadb-install-db --user=root --datadir="$dir/data" --auth-root-authentication-method=socket >"$dir/install.log" 2>&1
		new=1
	fi
	nohup mariadbd --user=root --datadir="$dir/data" --socket="$sock" --port="$port" --bind-address=127.0.0.1 \
		--pid-file="$dir/mysqld.pid" --lower-case-table-names=1 --character-set-server=utf8mb4 \
		--collation-server=utf8mb4_general_ci --skip-log-bin >"$dir/mysqld.log" 2>&1 &
	for i in $(seq 1 60); do client -e "SELECT 1" >/dev/null 2>&1 && break; sleep 1; done
	client -e "SELECT 1" >/dev/null
	if [ -n "$new" ]; then
		client -e "CREATE USER IF NOT EXISTS 'mybi'@'127.0.0.1' IDENTIFIED BY 'mybi'; GRANT ALL ON *.* TO 'mybi'@'127.0.0.1'; CREATE USER IF NOT EXISTS 'mybi'@'localhost' IDENTIFIED BY 'mybi'; GRANT ALL ON *.* TO 'mybi'@'localhost';"
		load mybi
	fi
	;;
load)
	load "${2:-mybi}"
	;;
stop)
	[ -f "$dir/mysqld.pid" ] && kill "$(cat "$dir/mysqld.pid")" || true
	;;
*)
	echo "usage: $0 start|load NAME|stop" >&2; exit 2
	;;
esac
