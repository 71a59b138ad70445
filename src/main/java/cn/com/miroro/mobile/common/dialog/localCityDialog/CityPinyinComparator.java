package cn.com.miroro.mobile.common.dialog.localCityDialog;

import cn.com.miroro.mobile.common.entity.CityEntity;

import java.util.Comparator;
import java.util.Locale;

class CityPinyinComparator implements Comparator {
		final CitySelectLayout layout;

		CityPinyinComparator(CitySelectLayout layout) {
			this.layout = layout;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareFullSpell((CityEntity) o1, (CityEntity) o2);
		}

		/**
		 * Orders cities by full spelling, ignoring case under the English locale. Cities
		 * without a spelling sort after those with one and compare as equal to each other.
		 */
		public int compareFullSpell(CityEntity city1, CityEntity city2) {
			String pinyin1 = city1.getFullSpell();
			String pinyin2 = city2.getFullSpell();
			if (pinyin1 != null && pinyin2 != null) {
				return pinyin1.toLowerCase(Locale.ENGLISH).compareTo(
						pinyin2.toLowerCase(Locale.ENGLISH));
			}
			if (pinyin1 == null) {
				return pinyin2 == null ? 0 : 1;
			}
			return -1;
		}
	}
