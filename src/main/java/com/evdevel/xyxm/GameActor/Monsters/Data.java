package com.evdevel.xyxm.GameActor.Monsters;

/**
 * Monster stats by level, row level-1 = {hp, attack, defence}, growing as the heroes' own tables
 * in Player do. Elite tables carry one extra row: Monster.isJingying tells them by their length.
 */
public class Data {
	public static final int[][] putong = table(50, 100, 6, 4);
	public static final int[][] jingying = table(51, 220, 8, 6);
	public static final int[][] putongyuancheng = table(50, 70, 7, 3);
	public static final int[][] jingyingyuancheng = table(51, 150, 9, 4);
	public static final int[][] boss = table(50, 600, 10, 8);
	public static final int[][] bossyuangcheng = table(50, 450, 12, 6);

	private static int[][] table(int rows, int hp, int attack, int defence) {
		int[][] table = new int[rows][];
		for (int i = 0; i < rows; i++) {
			table[i] = new int[] { (int) (hp * Math.pow(1.098, i)), (int) (attack * Math.pow(1.058, i)),
					(int) (defence * Math.pow(1.057, i)) };
		}
		return table;
	}
}
