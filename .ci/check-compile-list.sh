#!/usr/bin/env bash
# Compares the main source files that ECJ reported errors for (in a Maven build log) with
# .ci/compile-failing.txt: fails when a file off the list has an error, or when a listed file has none.
# The list only shrinks; when it is empty the ECJ fallback goes (failOnError back on).
set -euo pipefail
cd "$(dirname "$0")/.."
log=${1:-target/build.log}
list=.ci/compile-failing.txt
grep -q 'BUILD SUCCESS\|BUILD FAILURE\|Tests run:' "$log" || { echo "compile-list: no build output in $log" >&2; exit 1; }
sed 's/\x1b\[[0-9;]*m//g' "$log" | grep -o "^\[ERROR\] $PWD/src/main/java/[^:]*\.java:\[" \
  | sed "s#^\[ERROR\] $PWD/##; s#:\[\$##" | sort -u > target/compile-errors.txt
touch "$list"
grep -v '^\s*$' "$list" | sort -u > target/compile-listed.txt
new=$(comm -23 target/compile-errors.txt target/compile-listed.txt)
fixed=$(comm -13 target/compile-errors.txt target/compile-listed.txt)
status=0
if [ -n "$new" ]; then echo "compile-list: files with compile errors that are not on $list:"; echo "$new"; status=1; fi
if [ -n "$fixed" ]; then echo "compile-list: files on $list that now compile (take them off):"; echo "$fixed"; status=1; fi
[ $status -eq 0 ] && echo "compile-list: $(wc -l < target/compile-listed.txt) files still failing, as listed"
exit $status
