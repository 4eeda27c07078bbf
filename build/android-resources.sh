#!/bin/sh
# Unpacks each AAR under target/aar (and target/aar-test), puts its classes on the class path
# (target/classes, target/aar-test/classes) and runs aapt: R for the app and every library
# package (target/generated-sources/r) and the packaged resources (target/resources.ap_).
# Called from the pom in target/ with: <project dir> <framework-res.apk>
set -e
base="$1"; framework="$2"
mkdir -p classes aar-test/classes generated-sources/r
unpack() { # <aar dir> <classes dir>
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="${a%.aar}"
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
      touch "$d"
    fi
  done
}
unpack aar classes
unpack aar-test aar-test/classes
res=""; pkgs=""
for d in aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  [ -d "$d/assets" ] && res="$res -A $d/assets"
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -I "$framework" -J generated-sources/r --extra-packages "${pkgs#:}" -F resources.ap_
