#!/usr/bin/env bash
# Starts the host example: builds the SDK and the example, then runs it on standard input.
# Arguments: the game's meta-data as NAME=VALUE, the backend stand-in's settings as backend.FIELD=VALUE.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
export HOST_ARGS="$(printf '%s\n' "$@")"
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  org.junit.runner.JUnitCore com.qk.unity.example.HostExample
