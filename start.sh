#!/bin/sh
# Starts Chimera Craft on the stand-in host: ./start.sh [run-folder] (default: run).
# Each line of standard input is a chat command of the operator player; what the player is sent is
# printed. The world is saved in <run-folder>/world when the input ends.
set -e
ROOT=$(cd "$(dirname "$0")" && pwd)
AGENT="$ROOT/target/stand-in-agent.jar"
STAMP="$ROOT/target/.start-built"
if [ ! -f "$STAMP" ] || [ -n "$(find "$ROOT/src/main" "$ROOT/stubs" "$ROOT/pom.xml" -newer "$STAMP" -print -quit)" ]; then
    mvn -q -f "$ROOT/pom.xml" -DskipTests process-classes </dev/null >&2
    touch "$STAMP"
fi
exec java -javaagent:"$AGENT" -cp "$ROOT/target/classes:$(cat "$ROOT/target/classpath.txt")" \
    net.fabricmc.loader.impl.launch.Launch "${1:-run}"
