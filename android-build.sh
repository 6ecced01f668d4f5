#!/bin/bash
# Build step run by Maven before compiling: unpacks the AAR dependencies, puts their classes on
# the class path, compiles the resources with Debian's aapt into R and a resource package, and
# tells Robolectric where the app and android-all are. $1 is the android-all jar.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  out=$T/classes
  case $d in *androidx.test*) out=$T/test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  # these androidx 1.0.0 resources clash with the support library's; their R stays
  case $d in *androidx.core.core-* | *androidx.coordinatorlayout*) ;; *) if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi ;; esac
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.fenrivel\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
printf 'org.robolectric\\:android-all\\:15-robolectric-14663667-2=%s\n' "$1" > $T/test-classes/robolectric-deps.properties
