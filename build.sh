#!/usr/bin/env bash
# Builds the game and runs its tests on the Robolectric host: bash build.sh test
# Starts the app on the host and prints its log as it reaches the menu: bash build.sh start
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
case "${1:-test}" in
  test) mvn -B -ntp test ;;
  start) mvn -B -ntp test -Dtest=AppStartTest -Dhost.log=true ;;
  *) echo "usage: bash build.sh test|start" >&2; exit 2 ;;
esac
