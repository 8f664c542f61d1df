/*
 * Builds one big-expression emoticon group once, when the class loads, from two parallel
 * resource-id arrays, and getData hands that same instance to every caller.
 */
package cn.weltanor.linlitravel.domain;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseEmojiconGroupEntity;

import java.util.Arrays;

public class EmojiconExampleGroupData {
	private static int[] icons = new int[]{};

	private static int[] bigIcons = new int[]{

	};

    /**
     * Must stay below the array fields: static initializers run in source order, so moving this
     * line up would make createData see null arrays.
     */
    private static final EaseEmojiconGroupEntity DATA = createData();
	
	private static EaseEmojiconGroupEntity createData(){
	    EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
	    EaseEmojicon[] datas = new EaseEmojicon[icons.length];
	    for(int i = 0; i < icons.length; i++){
            datas[i] = new EaseEmojicon(icons[i], null, EaseEmojicon.Type.BIG_EXPRESSION);
            // bigIcons is read at the same index as icons, so it needs at least as many entries as
            // icons or this throws ArrayIndexOutOfBoundsException.
            datas[i].setBigIcon(bigIcons[i]);
            datas[i].setName("流泪"+(i + 1)); // 设置自己的表情名称，此处随意写为例
            // Codes start at 1001, so index 0 gives "em1001" and index 2 gives "em1003".
            datas[i].setIdentityCode("em"+(i + 1000 + 1)); // 设置自己的表情id，此处随意写为例
	    }
	    emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
	    emojiconGroupEntity.setIcon(R.drawable.icon_002_cover);
	    emojiconGroupEntity.setType(EaseEmojicon.Type.BIG_EXPRESSION);
	    return emojiconGroupEntity;
	}
	
	public static EaseEmojiconGroupEntity getData(){
	    return DATA;
	}
}
