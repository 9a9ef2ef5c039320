#!/usr/bin/env bash
# Starts the map window (SolreLor.Ventana) with both web services pointed at the stand-in
# stubs/MapsStub.java on loopback, and stops the stand-in when the program ends.
set -e
cd "$(dirname "$0")/.."
PORT=${PORT:-8089}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/MapsStub.java "$PORT" & STUB=$!
trap 'kill $STUB' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do sleep 0.2; done
java -cp "target/classes:$(cat target/classpath.txt)" -Dhttp.proxyHost=localhost -Dhttp.proxyPort="$PORT" \
	-Dstaticmap.url="http://localhost:$PORT/maps/api/staticmap?" SolreLor.Ventana
