#!/usr/bin/env bash
# Everything the app build needs besides compiling, into the app module's target dir ($1):
# R.java and the resource package from Debian's aapt (app res first, then each library's res),
# the assets (the app's own, plus the stand-in assets from stubs/assets encrypted with the
# stand-in keys), the keybox JNI stand-in, the stand-in servers' TLS key and trust stores and
# hosts file, and Robolectric's test_config.properties.
set -euo pipefail
out=$(mkdir -p "$1" && cd "$1" && pwd)
root=$(cd "$(dirname "$0")/.." && pwd)
libs="$root/android-libs/target/unpacked"
manifest="$root/src/main/AndroidManifest.xml"

# assets
rm -rf "$out/assets" && mkdir -p "$out/assets"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$out/assets/"
keys="$root/stubs/keybox/keys.txt"
if [ -f "$keys" ]; then
  key=$(sed -n 1p "$keys"); iv=$(sed -n 2p "$keys")
  hex() { printf '%s' "$1" | od -An -tx1 | tr -d ' \n'; }
  for f in "$root"/stubs/assets/*; do
    [ -f "$f" ] || continue
    openssl enc -aes-$(( ${#key} * 8 ))-cbc -K "$(hex "$key")" -iv "$(hex "$iv")" \
      -in "$f" -out "$out/assets/$(basename "$f")"
  done
fi

# resources: ids that library XML uses before defining them
ids="$out/aapt-ids/values"
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' "$libs"/*/res 2>/dev/null | sed 's#@id/##' | sort -u \
    | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/ids.xml"
res_args=(-S "$root/src/main/res")
packages=org.strongswan.android
for d in "$libs"/*; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && packages="$packages:$p"
done
res_args+=(-S "$out/aapt-ids")
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "${res_args[@]}" \
  -A "$out/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --custom-package com.prirobex.selrilix --extra-packages "$packages"

# the keybox JNI stand-in
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out/native"
if [ -f "$root/stubs/keybox/keybox.c" ]; then
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/native/libkeybox.so" "$root/stubs/keybox/keybox.c"
fi

# the stand-in servers: TLS key store, trust store, hosts file
st="$out/standin"
mkdir -p "$st"
if [ ! -f "$st/truststore.p12" ]; then
  rm -f "$st"/*.p12 "$st/server.crt"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.vpnservice.example -ext SAN=dns:api.vpnservice.example \
    -keystore "$st/keystore.p12" -storetype PKCS12 -storepass standin -keypass standin >/dev/null 2>&1
  keytool -exportcert -alias standin -keystore "$st/keystore.p12" -storepass standin -file "$st/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file "$st/server.crt" \
    -keystore "$st/truststore.p12" -storetype PKCS12 -storepass standin >/dev/null 2>&1
fi
printf '127.0.0.1 localhost\n127.0.0.1 api.vpnservice.example\n127.0.0.1 ip-api.com\n' > "$st/hosts"

# Robolectric's binary resources
cfg="$out/test-classes/com/android/tools"
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$manifest"
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_custom_package=com.prirobex.selrilix"
} > "$cfg/test_config.properties"
