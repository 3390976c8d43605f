#!/usr/bin/env bash
# mvn generate-sources hook: bash aapt.sh <target dir> <framework-res.apk>
# 1. unzip each target/aar/X.aar -> target/aar/X/, its classes.jar (+ libs/*.jar) -> target/classes
# 2. one aapt run over app res + all AAR res -> target/generated-sources/r/**/R.java + target/resources.ap_
set -euo pipefail; shopt -s nullglob
command -v aapt >/dev/null && [ -f "$2" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
T=$1; FW=$2; AAR=$T/aar; R=$T/generated-sources/r; APK=$T/resources.ap_
mkdir -p "$T/classes" "$R"
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
S=(); PKGS=()
for a in "$AAR"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && unz "$a" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ ! -f "$j" ] || unz "$j" "$T/classes"; done
    rm -f "$T/classes/META-INF/MANIFEST.MF"
    # aapt1 can't read some aapt2-era syntax found in AARs:
    #  <id name="x"/> -> <item type="id" name="x"/>;  <attr format=".." name="android:x"/> -> drop format
    #  layout forward refs "@id/x" (declared later with @+id) -> "@+id/x"
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} + 2>/dev/null || true
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
  fi
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# skip aapt when nothing changed since the last run
if [ -f "$APK" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$AAR" -newer "$APK" -print -quit)" ]; then exit 0; fi
rm -rf "$R" && mkdir -p "$R"
set -x
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I "$FW" --extra-packages "$(IFS=:; echo "${PKGS[*]}"):com.qq.e:com.qq.e.union.bd" -J "$R" -F "$APK"
