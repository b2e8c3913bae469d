/*
 * Stand-in for the native library megjb of the carrier billing SDK, which gameApplication loads:
 * an empty library. The Maven build compiles it for the machine's JVM into target/android/.
 */
