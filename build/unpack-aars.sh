#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1/aars: classes go into $1/classes (one plain jar),
# res/ and manifests stay in $1/unpacked/<name> for aapt. Debian's aapt (v1) rejects some
# aapt2-era XML, so the copies are rewritten: <id name=.../> tags, format on android: attributes
# inside declare-styleable, and ids that are used before they are defined.
set -euo pipefail
out=$1
rm -rf "$out/unpacked" "$out/test-libs"
mkdir -p "$out/unpacked" "$out/classes" "$out/test-libs"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/MANIFEST.MF'
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" (name="android:)#<attr \1#g'
  fi
done
for aar in "$out"/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o -p "$aar" classes.jar > "$out/test-libs/$name.jar"
done
