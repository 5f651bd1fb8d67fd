#!/usr/bin/env bash
# Makes the skin packages that SkinSettingFragment copies from the assets (src/main/assets/skin_blue.skin,
# skin_red.skin): resource packages made with aapt that hold just the colours the skinned views name
# (the selected tab text, text_blue; the unselected one, text_theme_grey; colorPrimary). The skin loader
# looks each colour up by name in the package and falls back to the app's own resources for the rest.
set -euo pipefail
cd "$(dirname "$0")/.."
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
make_skin() { # name primary
    mkdir -p "$work/$1/res/values"
    cat > "$work/$1/AndroidManifest.xml" <<XML
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.solvimex.emoa.skin.$1" />
XML
    cat > "$work/$1/res/values/colors.xml" <<XML
<resources>
    <color name="colorPrimary">$2</color>
    <color name="text_blue">$2</color>
    <color name="text_theme_grey">#888888</color>
</resources>
XML
    aapt package -f -M "$work/$1/AndroidManifest.xml" -S "$work/$1/res" \
        -I /usr/share/android-framework-res/framework-res.apk -F "src/main/assets/skin_$1.skin"
}
make_skin blue "#1565C0"
make_skin red "#E53935"
