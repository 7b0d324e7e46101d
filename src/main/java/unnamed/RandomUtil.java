package unnamed;

import java.util.Random;

public final class RandomUtil
{
  private static Random random;
  
  static
  {
    long time = System.currentTimeMillis();
    int seed = (int)time >>> 1;
    random = new Random();
    random.setSeed(seed);
  }
  
  /**
   * 获取基于指定区间内的随机数。整型。
   * 
   * @param min int 最小值
   * @param max int 最大值
   * @return 整型。 返回大于等于最小值，小于最大值之间的一个整数。
   */
  public static int randomInt(int min, int max)
  {
    if (min == max)
      return min;
    // The unsigned shift keeps the value non-negative, so the result lies in [min, max). It needs
    // max > min; for example (0, 2) gives 0 or 1.
    return (random.nextInt() >>> 1) % (max - min) + min;
  }
}
