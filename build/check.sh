#!/usr/bin/env bash
# Compile check for work in progress: compiles the app module into a private directory (one
# check at a time) and prints the compiler's and aapt's errors, those matching $1 (a regex) only.
root=$(cd "$(dirname "$0")/.." && pwd)
out=$(mktemp -d /tmp/check.XXXXXX)
cd "$root"
flock /tmp/selrilix-check.lock mvn -B -o -pl app compile -Dbuild.out="$out" > "$out.log" 2>&1
rc=$?
grep -E "^(\[ERROR\] /|.*error:|\[ERROR\] Supertypes|    class )" "$out.log" | sed "s#file://##" | sort -u \
  | grep -E -- "${1:-.}" | head -${LINES_MAX:-300}
[ $rc -eq 0 ] && echo "COMPILE OK" || echo "COMPILE FAILED (full log: $out.log)"
rm -rf "$out"
