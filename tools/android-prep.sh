#!/usr/bin/env bash
# Run by Maven. main: the sources not on left-out.txt -> target/generated-sources/app (links); AARs -> target/aar/main/*,
# classes.jar + libs/*.jar -> target/classes; aapt -> target/resources.ap_ and R.java (manifest pkg, $3 = a:b, AAR pkgs)
# in target/generated-sources/r. test: test AARs -> target/test-classes. $2 = target.
set -euo pipefail; shopt -s nullglob
MODE=$1 T=$2 EXTRA=${3:-} ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
extract() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "${JAVA_HOME:+$JAVA_HOME/bin/}jar" xf "$1"); fi; }
unpack() {  # <dir of .aar files> <unpack dir> <classes dir>
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    d="$2/$(basename "$aar" .aar)"
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; extract "$aar" "$d"; touch "$d/.done"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do extract "$j" "$3"; done
  done
}
if [ "$MODE" = test ]; then unpack "$T/aar/files-test" "$T/aar/test" "$T/test-classes"; exit 0; fi
# The one list of sources still left out: "path  # reason" per line. Everything else is linked into the source root.
APP="$T/generated-sources/app"; rm -rf "$APP"; mkdir -p "$APP"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$ROOT/left-out.txt" | sort -u > "$T/left-out.sorted"
(cd "$ROOT" && find src/main/java $([ -d stubs/lib ] && echo stubs/lib) -type f \( -name '*.java' -o -name '*.kt' \) | sort) > "$T/all-sources"
comm -23 "$T/all-sources" "$T/left-out.sorted" | while read -r f; do
  case "$f" in src/main/java/*) rel=${f#src/main/java/} ;; *) rel=${f#stubs/lib/} ;; esac
  mkdir -p "$APP/$(dirname "$rel")"; ln -s "$ROOT/$f" "$APP/$rel"
done
unpack "$T/aar/files-main" "$T/aar/main" "$T/classes"
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need aapt and $FW: run tools/install-build-deps.sh" >&2; exit 1; }
res=() pkgs=$EXTRA assets=()
if [ -d "$ROOT/src/main/res" ]; then res+=(-S "$ROOT/src/main/res"); fi   # first -S wins: app over libraries
for d in "$T"/aar/main/*/; do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "${d%/}/res"); fi
  if [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ]; then continue; fi         # empty R.txt: its code uses no R
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
pkgs=$(tr : '\n' <<<"$pkgs" | sed '/^$/d' | sort -u | paste -sd: -)
if [ -n "$pkgs" ]; then pkgs=(--extra-packages "$pkgs"); else pkgs=(); fi
if [ -d "$ROOT/src/main/assets" ]; then assets=(-A "$ROOT/src/main/assets"); fi
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" \
  "${res[@]}" "${assets[@]}" "${pkgs[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
echo "aapt: $(( ${#res[@]} / 2 )) res dirs; R for the manifest package and: ${pkgs[1]:-}"
