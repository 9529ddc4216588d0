#!/bin/sh
# Run by maven-antrun-plugin at generate-sources (cwd = project root, JAVA_HOME set).
# Unpacks target/aars/*.aar, then Debian's aapt makes R.java (app + every AAR package) and target/resources.ap_.
set -e
FW=/usr/share/android-framework-res/framework-res.apk
RES="-S src/main/res"; PKGS=""
for a in target/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && "$JAVA_HOME/bin/jar" xf "../$(basename "$a")")
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  [ -s "$d/R.txt" ] || continue   # AAR without resources: no R class needed
  PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES -A src/main/assets -I "$FW" \
  -J target/generated-sources/r --extra-packages "$PKGS" -F target/resources.ap_
