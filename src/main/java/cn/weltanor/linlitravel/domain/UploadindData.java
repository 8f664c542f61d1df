/*
 * Keeps one static, mutable list of Post objects shared process-wide.
 */
package cn.weltanor.linlitravel.domain;

import com.easemob.easeui.bean.entity.Post;

import java.util.ArrayList;
import java.util.List;

public class UploadindData {

	public static List<Post> postList = new ArrayList<Post>();
}
