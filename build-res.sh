#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs to
# target/aar/ (app) and target/aar-test/ (test only). Puts AAR classes in target/classes or
# target/test-classes, compiles the resources with aapt1 (ids pinned to the committed R.java through a
# generated public.xml), keeps aapt's library R sources only, writes Robolectric's test_config.properties.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=$PWD/target W=$PWD/target/aapt GEN=$PWD/target/generated-sources/aapt
FW=/usr/share/android-framework-res/framework-res.apk
manifest_pkg() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
unpack() { # $1 aar, $2 classes dir
  d=$W/aar/$(basename "$1" .aar); mkdir -p "$d" && (cd "$d" && jar xf "$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do (cd "$2" && jar xf "$j"); done
  rm -f "$2/META-INF/MANIFEST.MF"
}
APP_PKG=$(manifest_pkg src/main/AndroidManifest.xml)
rm -rf "$W" "$GEN"; mkdir -p "$W/lib" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
for a in "$T"/aar-test/*.aar; do unpack "$a" "$T/test-classes"; done
RES=() PKGS=()
for a in "$T"/aar/*.aar; do
  unpack "$a" "$T/classes"; n=$(basename "$d")
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$W/lib/$n"   # aapt1 rejects <id name=.../> in values: rewrite on the copy
    { grep -rlZ '<id name=' "$W/lib/$n" || true; } | xargs -0 -r sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g'
    RES+=(-S "$W/lib/$n")
  fi
  PKGS+=("$(manifest_pkg "$d/AndroidManifest.xml")")
done
# public.xml from the committed R.java; R field names have '_' where resource names have '.'
cp -r src/main/res "$W/app"
grep -rhoE 'name="[A-Za-z0-9_]+(\.[A-Za-z0-9_]+)+"' src/main/res "$W/lib" | cut -d'"' -f2 | sort -u > "$W/dotted.txt"
{ echo '<resources>'
  echo '  <public type="attr" name="actionBarDivider" id="0x7f010000"/>'   # Debian's aapt needs attr at type 0x01
  awk 'FNR==NR { k=$0; gsub(/\./,"_",k); real[k]=$0; next }
       /static final class/ { t=$0; sub(/.*class /,"",t); sub(/[^A-Za-z0-9_].*/,"",t); next }
       t!="styleable" && match($0,/static int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/) {
         split(substr($0,RSTART+11,RLENGTH-11),f,/ *= */); n=(f[1] in real)?real[f[1]]:f[1]
         if (t=="id") printf "  <item type=\"id\" name=\"%s\"/>\n", n   # @+id/ alone is too late for <public>
         printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, n, f[2] }' \
      "$W/dotted.txt" "src/main/java/${APP_PKG//.//}/R.java"
  echo '</resources>'; } > "$W/app/values/public.xml"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$W/app" "${RES[@]}" \
  -A src/main/assets -I "$FW" -J "$GEN" -F "$T/app.ap_" --extra-packages "$EXTRA"
rm "$GEN/${APP_PKG//.//}/R.java"   # the committed R.java is compiled instead
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$APP_PKG
PROPS
