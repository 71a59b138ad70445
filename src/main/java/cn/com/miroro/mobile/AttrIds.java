/*
 * Holds fixed lookup tables: one int array per group and, for each array, named index constants
 * saying where each entry sits. A constant named Group_name is an index into the array Group, and
 * for every group the index constants cover each position from zero to the array length minus one
 * exactly once. An entry is read as Group[Group_name], so the two halves must change together.
 */
package cn.com.miroro.mobile;

public final class AttrIds {
	/**
	 * The nine CircleFlowIndicator indexes, 0 through 8, match the nine entries of
	 * CircleFlowIndicator; for example CircleFlowIndicator_activeColor = 2 reads 0x7f010006.
	 */
	public static final int CircleFlowIndicator_activeColor = 2;
	public static final int CircleFlowIndicator_activeRadius = 8;
	public static final int CircleFlowIndicator_activeType = 6;
	public static final int CircleFlowIndicator_centered = 0;
	public static final int CircleFlowIndicator_circleSeparation = 7;
	public static final int CircleFlowIndicator_fadeOut = 4;
	public static final int CircleFlowIndicator_inactiveColor = 3;
	public static final int CircleFlowIndicator_inactiveType = 5;
	public static final int CircleFlowIndicator_radius = 1;
	/**
	 * CirclePageIndicator_android_orientation = 0 and CirclePageIndicator_android_background = 1
	 * pick the two entries that start with 0x0101; CirclePageIndicator_fillColor = 5 reads
	 * 0x7f010048.
	 */
	public static final int CirclePageIndicator_android_background = 1;
	public static final int CirclePageIndicator_android_orientation = 0;
	public static final int CirclePageIndicator_centered = 2;
	public static final int CirclePageIndicator_fillColor = 5;
	public static final int CirclePageIndicator_pageColor = 6;
	public static final int CirclePageIndicator_radius = 4;
	public static final int CirclePageIndicator_snap = 7;
	public static final int CirclePageIndicator_strokeColor = 8;
	public static final int CirclePageIndicator_strokeWidth = 3;
	/**
	 * DigitalClockView indexes run 0 to 4, so DigitalClockView_timeTextColor = 3 reads 0x7f010041.
	 */
	public static final int DigitalClockView_spaceTextColor = 4;
	public static final int DigitalClockView_spaceTextSizeSp = 2;
	public static final int DigitalClockView_textBackgroud = 0;
	public static final int DigitalClockView_timeTextColor = 3;
	public static final int DigitalClockView_timeTextSizeSp = 1;
	public static final int MovieImageView_isAutoPlay = 1;
	public static final int MovieImageView_movie = 0;
	public static final int MovieImageView_playTimes = 2;
	/**
	 * Ten NumberPicker indexes fill 0 through 9; NumberPicker_isEnable = 9 reads the last entry,
	 * 0x7f010028.
	 */
	public static final int NumberPicker_isEnable = 9;
	public static final int NumberPicker_itemNumber = 5;
	public static final int NumberPicker_lineColor = 6;
	public static final int NumberPicker_maskHight = 7;
	public static final int NumberPicker_noEmpty = 8;
	public static final int NumberPicker_normalTextColor = 0;
	public static final int NumberPicker_normalTextSize = 1;
	public static final int NumberPicker_selecredTextColor = 2;
	public static final int NumberPicker_selecredTextSize = 3;
	public static final int NumberPicker_unitHight = 4;
	/**
	 * Eighteen Preference indexes fill 0 through 17; Preference_key = 9 reads 0x7f010016.
	 */
	public static final int Preference_alphabeticShortcut = 4;
	public static final int Preference_checkable = 6;
	public static final int Preference_defaultValue = 14;
	public static final int Preference_dependency = 13;
	public static final int Preference_enabled = 1;
	public static final int Preference_key = 9;
	public static final int Preference_numericShortcut = 5;
	public static final int Preference_order = 11;
	public static final int Preference_orderingFromXml = 8;
	public static final int Preference_persistent = 2;
	public static final int Preference_selectable = 7;
	public static final int Preference_shouldDisableView = 15;
	public static final int Preference_summary = 10;
	public static final int Preference_summaryOff = 17;
	public static final int Preference_summaryOn = 16;
	public static final int Preference_title = 0;
	public static final int Preference_titleCondensed = 3;
	public static final int Preference_widgetLayout = 12;
	/**
	 * PullControl_canPullUp = 0 reads 0x7f010029 and PullControl_stretchAble = 3 reads 0x7f01002c.
	 */
	public static final int PullControl_canPullDown = 1;
	public static final int PullControl_canPullUp = 0;
	public static final int PullControl_clickLoadMore = 2;
	public static final int PullControl_stretchAble = 3;
	/**
	 * RoundedImageView_android_scaleType = 0 picks the single 0x0101 entry, and the riv_ indexes 1
	 * to 12 follow it, so RoundedImageView_riv_oval = 9 reads 0x7f01003a.
	 */
	public static final int RoundedImageView_android_scaleType = 0;
	public static final int RoundedImageView_riv_border_color = 7;
	public static final int RoundedImageView_riv_border_width = 6;
	public static final int RoundedImageView_riv_corner_radius = 1;
	public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
	public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
	public static final int RoundedImageView_riv_corner_radius_top_left = 2;
	public static final int RoundedImageView_riv_corner_radius_top_right = 3;
	public static final int RoundedImageView_riv_mutate_background = 8;
	public static final int RoundedImageView_riv_oval = 9;
	public static final int RoundedImageView_riv_tile_mode = 10;
	public static final int RoundedImageView_riv_tile_mode_x = 11;
	public static final int RoundedImageView_riv_tile_mode_y = 12;
	/**
	 * Switch_Style_switchStyle indexes the one-entry Switch_Style array, not Switch, even though
	 * Switch_thumb also equals 0.
	 */
	public static final int Switch_Style_switchStyle = 0;
	public static final int Switch_switchMinWidth = 6;
	public static final int Switch_switchPadding = 7;
	public static final int Switch_switchTextAppearance = 5;
	public static final int Switch_textOff = 3;
	public static final int Switch_textOn = 2;
	public static final int Switch_thumb = 0;
	public static final int Switch_thumbTextPadding = 4;
	public static final int Switch_track = 1;
	/**
	 * TextAppearance indexes run 0 to 6; TextAppearance_typeface = 3 reads 0x7f010058.
	 */
	public static final int TextAppearance_textColor = 0;
	public static final int TextAppearance_textColorHighlight = 4;
	public static final int TextAppearance_textColorHint = 5;
	public static final int TextAppearance_textColorLink = 6;
	public static final int TextAppearance_textSize = 1;
	public static final int TextAppearance_textStyle = 2;
	public static final int TextAppearance_typeface = 3;
	public static final int TextArrowView_arrowImgBackgroud = 1;
	public static final int TextArrowView_textValue = 0;
	/**
	 * ViewFlow_sidebuffer = 0 reads the single ViewFlow entry, 0x7f010005.
	 */
	public static final int ViewFlow_sidebuffer = 0;
	public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 1;
	public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
	/**
	 * gifView_src, gifView_delay and gifView_stop are 0, 1 and 2, reading 0x7f01002d, 0x7f01002e
	 * and 0x7f01002f.
	 */
	public static final int gifView_delay = 1;
	public static final int gifView_src = 0;
	public static final int gifView_stop = 2;

	/**
	 * Entries in each array are in ascending order, and an index is a position, so inserting a
	 * value shifts the index of every entry after it. 0x7f010000 and 0x7f010004 also appear in
	 * CirclePageIndicator.
	 */
	public static final int CircleFlowIndicator[] = { 
			0x7f010000, 0x7f010004, 0x7f010006, 
		    0x7f010007, 0x7f010008, 0x7f010009, 
			0x7f01000a, 0x7f01000b, 0x7f01000c, 
	};
	
	/**
	 * Nine entries, matched by the CirclePageIndicator_ indexes 0 to 8.
	 */
	public static final int CirclePageIndicator[] = { 
			0x010100c4, 0x010100d4, 0x7f010000, 
			0x7f010002, 0x7f010004, 0x7f010048, 
			0x7f010049, 0x7f01004a, 0x7f01004b, 
	};
	
	public static final int DigitalClockView[] = { 
		    0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 
	};
	
	public static final int MovieImageView[] = { 
		    0x7f010043, 0x7f010044, 0x7f010045, 
	};
	
	public static final int NumberPicker[] = { 
		    0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 
		    0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 
	};
	
	/**
	 * Preference has the most entries, eighteen, so its indexes reach 17.
	 */
	public static final int Preference[] = { 
		    0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 
		    0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 
		    0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 
		    0x7f01001c, 0x7f01001d, 0x7f01001e, 
	};
	
	public static final int PullControl[] = { 
		    0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 
	};
	
	/**
	 * Thirteen entries; RoundedImageView_riv_tile_mode_y = 12 reads the last one, 0x7f01003d.
	 */
	public static final int RoundedImageView[] = { 
		    0x0101011d, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 
		    0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 
		    0x7f01003b, 0x7f01003c, 0x7f01003d, 
	};
	
	public static final int Switch[] = { 
		    0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 
		    0x7f010052, 0x7f010053, 0x7f010054, 
	};
	
	/**
	 * A one-entry array, read through index 0, Switch_Style_switchStyle.
	 */
	public static final int Switch_Style[] = { 
		    0x7f01004c, 
	};
	
	public static final int TextAppearance[] = { 
		    0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 
		    0x7f010059, 0x7f01005a, 0x7f01005b, 
	};
	
	public static final int TextArrowView[] = { 
		    0x7f010046, 0x7f010047, 
	};
	
	public static final int ViewFlow[] = { 
		0x7f010005, 
	};
	
	public static final int ViewPagerIndicator[] = { 
		    0x7f010030, 0x7f010031, 
	};
	
	public static final int gifView[] = { 
		 	0x7f01002d, 0x7f01002e, 0x7f01002f, 
	};
}
