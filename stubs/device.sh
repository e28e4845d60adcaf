#!/bin/bash
# Device/host stand-in for running the app under Robolectric (not part of the app): builds, then runs
# device.Main, which launches the app and reads one action a line, printing the screen after each.
# Usage:  bash stubs/device.sh [action-file]     (without a file: actions from standard input)
# Actions: type <id> <text> | tap <id or text> | row <listId> <n> | drawer <n> | menu <id or title> |
#          search <text> | camera <file> | camera cancel | dialog <button text> | back | wait <s> |
#          launch (start the app again) | deny <permission> | records (the app's usage records) | screen | quit
# With ROOMCHECKER_SERVER=http://127.0.0.1:8080 the app talks to a backend already running there;
# without it, the backend stand-in (stubs/host/backend) is started in-process on a free port.
set -e
args=()
for a in "$@"; do args+=("$(realpath "$a")"); done
cd "$(dirname "$0")/.."
b=${BUILD_DIR:-target}
mvn -q -B -Dbuild.dir="$PWD/$b" test-compile dependency:build-classpath -Dmdep.outputFile="$b/test.classpath" -Dmdep.includeScope=test >&2
exec java ${ROOMCHECKER_SERVER:+-Droomchecker.server=$ROOMCHECKER_SERVER} -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
	-cp "$b/test-classes:$b/classes:$(cat "$b/test.classpath")" device.Main "${args[@]}"
