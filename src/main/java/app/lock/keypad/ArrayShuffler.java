/*
 * Shuffles the given array in place with a Fisher–Yates pass and returns that same array.
 */
package app.lock.keypad;

import java.util.Random;

public class ArrayShuffler {
  private static void swap(int[] input, int a, int b) {
    int tmp = input[a];
    input[a] = input[b];
    input[b] = tmp;
  }

  public static int[] shuffle(int[] input) {
    int size = input.length;
    Random rand = new Random();
    rand.nextInt();

    for (int i = 0; i < size; i++) {
      // randPos runs from i to size-1; e.g. size 10 and i 3 give 3..9, so slots already placed are
      // never touched again.
      int randPos = i + rand.nextInt(size - i);
      swap(input, i, randPos);
    }

    return input;
  }
}
