#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes go to target/classes, so that they are on
# the compile and test class paths), then makes the R classes (the app's and one per Android library package)
# and the resource package that Robolectric reads, with Debian's aapt, from the app's res/ merged over the
# libraries' res/.
set -euo pipefail
base=$1
target=$2
res=(-S "$base/src/main/res")
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
    done
  fi
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The first commit holds its own Manifest class (its permission constant)
rm -f "$target/generated-sources/r/com/calverex/app/Manifest.java"
