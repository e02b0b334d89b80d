#!/bin/sh
# Starts Chimera Craft on the stand-in host: ./start.sh [run-folder] (default: run).
# Each line of standard input is a chat command of the operator player; what the player is sent is
# printed. The world is saved in <run-folder>/world when the input ends.
set -e
# The mod needs Java 21 or newer; a JDK 21+ under /usr/lib/jvm is taken when JAVA_HOME is not set.
[ -n "$JAVA_HOME" ] || export JAVA_HOME="$(ls -d /usr/lib/jvm/*-2[1-9]* 2>/dev/null | head -n 1)"
JAVA=${JAVA_HOME:+$JAVA_HOME/bin/}java
ROOT=$(cd "$(dirname "$0")" && pwd)
AGENT="$ROOT/target/stand-in-agent.jar"
STAMP="$ROOT/target/.start-built"
if [ ! -f "$STAMP" ] || [ -n "$(find "$ROOT/src/main" "$ROOT/stubs" "$ROOT/pom.xml" -newer "$STAMP" -print -quit)" ]; then
    mvn -q -B -f "$ROOT/pom.xml" -DskipTests process-classes </dev/null >&2
    touch "$STAMP"
fi
exec "$JAVA" -Dio.netty.noUnsafe=true -javaagent:"$AGENT"=client -cp "$ROOT/target/classes:$(cat "$ROOT/target/classpath.txt")" \
    net.fabricmc.loader.impl.launch.Launch "${1:-run}"
