package cn.com.miroro.mobile.common.dialog.localCityDialog;

import cn.com.miroro.mobile.common.entity.CityEntity;

import java.util.Comparator;
import java.util.Locale;

class FullSpellComparator
  implements Comparator
{
  final SimpleCitySelectLayout layout;

  FullSpellComparator(SimpleCitySelectLayout paramSimpleCitySelectLayout)
  {
    this.layout = paramSimpleCitySelectLayout;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareFullSpell((CityEntity)paramObject1, (CityEntity)paramObject2);
  }

  /**
   * Orders by full spelling, ignoring case. When either spelling is null it returns 0, so the two
   * count as equal.
   */
  public int compareFullSpell(CityEntity paramcity1, CityEntity paramcity2)
  {
    String str1 = paramcity1.getFullSpell();
    String str2 = paramcity2.getFullSpell();
    return (str1 != null) && (str2 != null)
        ? str1.toLowerCase(Locale.ENGLISH).compareTo(str2.toLowerCase(Locale.ENGLISH)) : 0;
  }
}
