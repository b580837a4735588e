#!/bin/bash
# Unpacks the AARs that Maven copied into TARGET_DIR/aar/files (classes.jar to aar/jars, for javac's
# -extdirs and surefire's class path), then makes the R classes, the resource APK and Robolectric's
# test_config.properties with Debian's aapt.
# Usage: aapt.sh TARGET_DIR (Maven's build directory).
set -e
T=$1
A=$T/aar
mkdir -p "$A/jars" "$A/test-jars"
for f in "$A"/files/*.aar; do
  n=$(basename "$f" .aar)
  sum=$(cksum < "$f")
  if [ ! -f "$A/$n/classes.jar" ] || [ "$(cat "$A/$n/.sum" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$A/$n" && mkdir -p "$A/$n" && unzip -qo "$f" -d "$A/$n" && echo "$sum" > "$A/$n/.sum"
    jars="$A/jars"; [ "$n" = monitor ] && jars="$A/test-jars"
    cp "$A/$n/classes.jar" "$jars/$n.jar"
    for l in "$A/$n"/libs/*.jar; do [ -f "$l" ] && cp "$l" "$jars/$n-$(basename "$l")"; done
  fi
done
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
RES=(-S "$ROOT/src/main/res")
PKGS=(com.eldeno.clock.starclock com.android.newsflowcore com.huafengcy.starcalendar com.common.push)
for d in "$A"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ "$(basename "$d")" = monitor ] && continue
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" "${RES[@]}" \
  -A "$ROOT/src/main/assets" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --custom-package com.alvonix.calendar \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.alvonix.calendar
PROPS
