#!/usr/bin/env bash
# Starts the back-office replacement and the app from its launcher under Robolectric; then reads
# one thing a person does a line from standard input (see README). Optional argument: the port.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native -XX:TieredStopAtLevel=1 \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" ie.telrelix.gticket.host.PhoneHostMain "$@"
