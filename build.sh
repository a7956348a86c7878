#!/usr/bin/env bash
# Builds the game and runs its tests on the Robolectric host: bash build.sh test
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
case "${1:-test}" in
  test) mvn -B -ntp test ;;
  *) echo "usage: bash build.sh test" >&2; exit 2 ;;
esac
