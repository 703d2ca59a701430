#!/usr/bin/env bash
# Runs tests of work in progress (one run at a time, as the stand-in servers take fixed ports)
# in a private directory: build/test.sh [surefire -Dtest pattern]; prints the results.
root=$(cd "$(dirname "$0")/.." && pwd)
out=$(mktemp -d /tmp/test.XXXXXX)
cd "$root"
flock /tmp/selrilix-test.lock mvn -B -o -pl app test -Dbuild.out="$out" ${1:+-Dtest="$1"} \
  -Dsurefire.failIfNoSpecifiedTests=false > "$out.log" 2>&1
rc=$?
grep -E "^\[ERROR\] /|error:|Tests run|FAIL|Exception|expected|at app\.|at com\.prirobex" "$out.log" | head -${LINES_MAX:-120}
[ $rc -eq 0 ] && echo "TESTS OK" || echo "TESTS FAILED (full log: $out.log; reports: $out/surefire-reports)"
