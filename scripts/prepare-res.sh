#!/bin/bash
# Unpacks the AARs that Maven copied (classes into the class paths, resources fixed for aapt v1)
# and runs Debian's aapt to make the R classes and the resource package Robolectric reads.
set -e
T=$1; cd "$(dirname "$0")/.."
X=$T/aar-x; mkdir -p "$X" "$T/classes" "$T/test-classes"
packages=com.sollevik.edit:com.viterbi.common; resdirs=()
for kind in main test; do
  for aar in "$T"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$X/$n
    if [ ! -e "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar")
      out=$T/classes; [ $kind = test ] && out=$T/test-classes
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && (cd "$out" && unzip -qo "$j"); done
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"#\1#g; s#(<attr[^>]*)\s+format="[^"]*"([^>]*name="android:)#\1\2#g' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.done"
    fi
    [ $kind = main ] || continue
    [ -d "$d/res" ] && resdirs+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      packages=$packages:$p
    fi
  done
done
mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -J "$T/generated-sources/aapt" -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
