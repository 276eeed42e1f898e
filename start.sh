#!/bin/bash
# Builds both plug-ins, assembles the Eclipse IDE workbench under host/target/eclipse and starts it on $DISPLAY
# (or under its own Xvfb when there is none). The workspace is host/target/workspace unless WORKSPACE names another;
# it is new on the first start and kept by later ones. Arguments go to Eclipse.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
exec bash host/run.sh "$@"
