#!/bin/bash
# Démarre le serveur de remplacement (stand-in du serveur d'inscription, stubs/java/serveur), puis
# PelsaTo contre lui (serveur.example -> 127.0.0.1 par stubs/hosts); arrête le serveur quand le
# programme se termine. Les arguments (T:..., S:..., DEV) passent à pelsato.acces.
# La date du serveur se règle par SERVEUR_DATE=2026-08-20T10:00 (c'est la date par défaut).
set -e
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:target/test-classes:$(cat target/classpath.txt)
java ${SERVEUR_DATE:+-Dserveur.date=$SERVEUR_DATE} -cp "$CP" serveur.Serveur &
SERVEUR=$!
trap 'kill $SERVEUR 2>/dev/null' EXIT
until (echo > /dev/tcp/127.0.0.1/7070) 2>/dev/null; do
  kill -0 $SERVEUR
  sleep 0.2
done
java -Djdk.net.hosts.file=stubs/hosts -cp "$CP" pelsato.acces "$@"
