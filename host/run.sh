#!/bin/bash
# Launches the workbench assembled under target/eclipse (host/assemble.sh) on $DISPLAY, or under its own Xvfb when
# there is no DISPLAY.
#   run.sh [eclipse args]   the workbench, until it is closed; workspace $WORKSPACE (default target/workspace)
#   run.sh test             the workbench tests (com.elsanex.designer.tests) on a new workspace; fails unless all pass
#                           (ITEST_ONLY=<regex of class names> runs some of them)
#   run.sh smoke            starts on a new workspace, checks that every built bundle is ACTIVE and that the core
#                           plug-in extracted the JasperReports jar, takes a screenshot and closes the workbench
set -uo pipefail
H=$(cd "$(dirname "$0")" && pwd)
T=${HOST_TARGET:-$H/target}; E=$T/eclipse; OUT=$T/out
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
MODE=run; case ${1:-} in test|smoke) MODE=$1; shift;; esac
mkdir -p "$OUT"
CONF=$E/configuration; WS=${WORKSPACE:-$T/workspace}; PROPS=()
if [ "$MODE" != run ]; then
  WS=$T/workspace-$MODE; rm -rf "$WS" "$T/home-$MODE" "$OUT/$MODE.txt"
  CONF=$E/configuration-test; PROPS=(-Ddesigner.itest.$MODE="$OUT/$MODE.txt")
  [ -n "${ITEST_ONLY:-}" ] && PROPS+=(-Ddesigner.itest.only="$ITEST_ONLY")     # a regex of test class names
fi
# each run gets its own copy of the configuration area (Eclipse writes its caches there)
RC=$T/conf-$MODE; rm -rf "$RC"; mkdir -p "$RC"; cp "$CONF/config.ini" "$RC/"
XVFB_PID=""
if [ -z "${DISPLAY:-}" ]; then
  for n in $(seq 90 120); do [ -e /tmp/.X$n-lock ] || break; done
  export DISPLAY=:$n
  Xvfb "$DISPLAY" -screen 0 1400x900x24 -nolisten tcp >"$OUT/xvfb-$MODE.log" 2>&1 & XVFB_PID=$!
  sleep 2
fi
ECL_PID=""
cleanup() { [ -n "$ECL_PID" ] && kill "$ECL_PID" 2>/dev/null; [ -n "$XVFB_PID" ] && kill "$XVFB_PID" 2>/dev/null; }
trap cleanup EXIT
# user.home under target/: SWT/GTK writes ~/.swt. org.eclipse.equinox.launcher finds the framework through
# osgi.framework in config.ini and ends the JVM when the workbench closes.
"$JAVA_HOME/bin/java" -Xmx1g -Duser.home="$T/home-$MODE" "${PROPS[@]}" \
  -jar "$E"/plugins/org.eclipse.equinox.launcher-*.jar \
  -configuration "$RC" -data "$WS" -clean -consoleLog "$@" > >(tee "$OUT/eclipse-$MODE.log") 2>&1 & ECL_PID=$!
if [ "$MODE" = run ]; then wait "$ECL_PID"; rc=$?; ECL_PID=""; exit $rc; fi
# test and smoke: the test fragment writes its report to $OUT/$MODE.txt, ending with a line "RESULT ..."
for i in $(seq 1 ${TIMEOUT:-900}); do
  grep -q '^RESULT' "$OUT/$MODE.txt" 2>/dev/null && break
  kill -0 "$ECL_PID" 2>/dev/null || break
  sleep 1
done
[ "$MODE" = smoke ] && command -v import >/dev/null && import -window root "$OUT/smoke.png"
touch "$OUT/$MODE.txt.quit"                     # the fragment closes the workbench when this file appears
for i in $(seq 1 60); do kill -0 "$ECL_PID" 2>/dev/null || break; sleep 1; done
kill -0 "$ECL_PID" 2>/dev/null && echo "workbench did not close in 60 s, killing it"
cat "$OUT/$MODE.txt" 2>/dev/null || echo "no report from the workbench: see $OUT/eclipse-$MODE.log"
grep -q '^RESULT OK' "$OUT/$MODE.txt" 2>/dev/null
