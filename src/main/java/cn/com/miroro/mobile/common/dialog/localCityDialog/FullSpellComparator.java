/*
 * Orders cities by full spelling for sorting the simple city list.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import cn.com.miroro.mobile.common.entity.CityEntity;

import java.util.Comparator;
import java.util.Locale;

class FullSpellComparator
  implements Comparator
{
  final SimpleCitySelectLayout layout;

  FullSpellComparator(SimpleCitySelectLayout selectLayout)
  {
    this.layout = selectLayout;
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    return compareFullSpell((CityEntity)o1, (CityEntity)o2);
  }

  public int compareFullSpell(CityEntity city1, CityEntity city2)
  {
    String pinyin1 = city1.getFullSpell();
    String pinyin2 = city2.getFullSpell();
    // Both spellings are lowercased in the English locale, so "anshan" sorts before "Beijing". If
    // either is null the pair counts as equal.
    return (pinyin1 != null) && (pinyin2 != null)
        ? pinyin1.toLowerCase(Locale.ENGLISH).compareTo(pinyin2.toLowerCase(Locale.ENGLISH)) : 0;
  }
}
