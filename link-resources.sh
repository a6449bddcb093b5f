#!/usr/bin/env bash
# Unpacks the AAR libraries into the build and links the app's resources with aapt2:
# target/resources.ap_ for Robolectric, and R.java for the app and for each library with resources.
set -euo pipefail
out=$1
framework=$2
app=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out/aars" "$out/classes" "$out/compiled-res" "$out/generated-sources/r"
libs=()
packages=androidx.loader
for aar in "$out"/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    zip="$out/compiled-res/$(basename "$dir").zip"
    [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
    libs+=(-R "$zip")
    packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
rm -f "$out/compiled-res/app.zip"
aapt2 compile --dir "$app/src/main/res" -o "$out/compiled-res/app.zip"
aapt2 link -o "$out/resources.ap_" -I "$framework" --manifest "$app/src/main/AndroidManifest.xml" \
  -A "$app/src/main/assets" --auto-add-overlay --java "$out/generated-sources/r" --stable-ids "$app/src/main/stable-ids.txt" \
  "${libs[@]}" -R "$out/compiled-res/app.zip" --extra-packages "$packages"
