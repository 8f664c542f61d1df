/*
 * Forwards a saved (collected) message to a contact picked from the inherited contact list.
 * returnSelectedUser stores the picked EaseUser in targetUser, asks for confirmation, closes any
 * open ChatActivity, then rebuilds the message by its collect type. Text, location and the second
 * video kind are sent straight away. Image, voice and video are first downloaded into cacheDir,
 * and the second image kind is fetched through MediaUtils. When a send succeeds, ChatActivity
 * opens for the target user and this screen finishes. onCreate must have set collectMessage and
 * cacheDir before a contact is picked, because every branch reads them.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.MediaUtils;
import cn.weltanor.linlitravel.utils.MessageSender;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.Constant;
import com.easemob.easeui.domain.CollectMessageInfo;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

public class ForwardCollectMessageActivity extends PickContactNoCheckboxActivity {

	/**
	 * Saved message taken from the "message" extra. Its collect type selects the switch branch in
	 * returnSelectedUser, and its file id, text, coordinates or URLs supply the message content.
	 */
	private CollectMessageInfo collectMessage;
	private EaseUser targetUser;
	/**
	 * Per-user download folder on external storage; the current user's id is the last path
	 * segment, which keeps each user's cached files apart.
	 */
	private String cacheDir;
	/**
	 * Assigned only in the image branch and read back inside that branch's download callback.
	 */
	private String downloadedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put a serialized CollectMessageInfo under "message"; returnSelectedUser
		// reads it without a null check.
		collectMessage = (CollectMessageInfo) getIntent().getSerializableExtra("message");
		cacheDir = Environment.getExternalStorageDirectory().toString() + "/YouYiBiLing/cache/collect/"
				+ PreferenceManager.getInstance().getCurrentuserUsrid();
	}

	@Override
	protected void returnSelectedUser(int position) {

		// position indexes the inherited contact adapter. The user is kept in a field because the
		// dialog and the send callbacks run later and read it from there.
		targetUser = contactAdapter.getItem(position);
		// Nothing is sent until the dialog returns with confirmed set to true; the prompt shows
		// the target's nickname.
		new EaseAlertDialog(this, null, getString(R.string.confirm_forward_to, targetUser.getNick()), null, new EaseAlertDialog.AlertDialogUser() {

			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				// Cancelling, or a missing target, returns without touching any chat screen or
				// sending anything.
				if (!confirmed || targetUser == null) {
					return;
				}
				// Finishes an open chat screen so that the one started after a successful send is
				// the only one. If ChatActivity.instance is null, the resulting exception is
				// caught and ignored.
				try {
					ChatActivity.instance.finish();
				} catch (Exception e) {
				}
				// Each case builds one EMMessage for targetUser. A type that no case lists falls
				// to default and sends nothing.
				switch (collectMessage.getCollceType()) {
				case Constant.COLLECT_TYPE_TXT:
					// ////创建文本消息:
					try {
						// The stored text is URL-encoded, so it is decoded as UTF-8 before
						// sending; for example "a%20b" or "a+b" becomes "a b".
						EMMessage forMessage = EMMessage.createTxtSendMessage(URLDecoder.decode(collectMessage.getMsgText(), "UTF-8"),
								targetUser.getUsername());
						// Only onSuccess navigates. onError is empty, so a failed send leaves the
						// user on the picker with no feedback.
						MessageSender.sendMessageWithCallback(forMessage, EaseConstant.CHATTYPE_SINGLE, new EMCallBack() {

							@Override
							public void onSuccess() {
								Intent intent = new Intent(ForwardCollectMessageActivity.this, ChatActivity.class);
								intent.putExtra("userId", targetUser.getUsername());
								intent.putExtra("nick", targetUser.getNickName());
								startActivity(intent);
								finish();

							}

							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int code, String message) {

							}
						});
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				case Constant.COLLECT_TYPE_IMAGE:
					// Files are cached as <cacheDir>/<fileId>.jpg, so file id 42 gives
					// ".../42.jpg". The same id is appended to the server download path.
					downloadedPath = cacheDir + File.separator + collectMessage.getFileId() + ".jpg";
					// This progress dialog is dismissed on a send success, a send error or a
					// download error.
					final com.maning.mndialoglibrary.MProgressDialog dialog = DialogUtil2.createDialog(ForwardCollectMessageActivity.this, null);
					YouYibilingHelper.getInstance().downloadFile(ForwardCollectMessageActivity.this, "http://www.service.example:8080/app/collce/msgFile/" + collectMessage.getFileId(), downloadedPath,
							new EMCallBack() {
								@Override
								public void onSuccess() {
									File file = new File(downloadedPath);
									if (downloadedPath != null) {
										// The image message is built only once the downloaded file
										// is actually on disk.
										if (file.exists()) {
											// The false argument means the image is not sent as
											// the original.
											EMMessage imgMessage = EMMessage.createImageSendMessage(downloadedPath, false, targetUser.getUsername());
											MessageSender.sendMessageWithCallback(imgMessage, EaseConstant.CHATTYPE_SINGLE, new EMCallBack() {

												@Override
												public void onSuccess() {
													dialog.dismiss();
													Intent intent = new Intent(ForwardCollectMessageActivity.this, ChatActivity.class);
													intent.putExtra("userId", targetUser.getUsername());
													intent.putExtra("nick", targetUser.getNickName());
													startActivity(intent);
													finish();
												}

												@Override
												public void onProgress(int progress, String status) {
												}

												@Override
												public void onError(int error, String errorMsg) {
													dialog.dismiss();
												}
											});
										}
									}
								}

								@Override
								public void onProgress(int progress, String status) {
									String s = "video progress:" + progress;
								}

								@Override
								public void onError(int error, String errorMsg) {
									String s = "msg:" + errorMsg;
									dialog.dismiss();
								}
							});

					break;
				case Constant.COLLECT_TYPE_VOICE:
					// Voice files are cached by file id with an .mp3 extension, following the same
					// path pattern as images.
					final String voicePath = cacheDir + File.separator + collectMessage.getFileId() + ".mp3";
					final com.maning.mndialoglibrary.MProgressDialog dialogVoice = DialogUtil2.createDialog(ForwardCollectMessageActivity.this, null);
					YouYibilingHelper.getInstance().downloadFile(ForwardCollectMessageActivity.this, "http://www.service.example:8080/app/collce/msgFile/" + collectMessage.getFileId(), voicePath,
							new EMCallBack() {
								@Override
								public void onSuccess() {
									File file = new File(voicePath);
									if (voicePath != null) {
										if (file.exists()) {
											// MediaPlayer is used only to read the clip length.
											// prepare() is synchronous, so getDuration is valid
											// right after it, and the player is released before
											// the send.
											MediaPlayer mPlayer = new MediaPlayer();
											int duration = 0;
											try {
												mPlayer.setDataSource(voicePath);
												mPlayer.prepare();
												duration = mPlayer.getDuration();
											} catch (IOException e) {
												e.printStackTrace();
											}
											mPlayer.release();
											// Duration is passed in whole seconds, so 4700 ms
											// becomes 4. If setDataSource or prepare threw,
											// duration stays 0.
											EMMessage message = EMMessage.createVoiceSendMessage(voicePath, duration / 1000, targetUser.getUsername());
											MessageSender.sendMessageWithCallback(message, EaseConstant.CHATTYPE_SINGLE, new EMCallBack() {

												@Override
												public void onSuccess() {
													dialogVoice.dismiss();
													Intent intent = new Intent(ForwardCollectMessageActivity.this, ChatActivity.class);
													intent.putExtra("userId", targetUser.getUsername());
													intent.putExtra("nick", targetUser.getNickName());
													startActivity(intent);
													finish();
												}

												@Override
												public void onProgress(int progress, String status) {
												}

												@Override
												public void onError(int error, String errorMsg) {
													dialogVoice.dismiss();
												}
											});
										}
									}
								}

								@Override
								public void onProgress(int progress, String status) {
									String s = "video progress:" + progress;
								}

								@Override
								public void onError(int error, String errorMsg) {
									String s = "msg:" + errorMsg;
									dialogVoice.dismiss();
								}
							});
					break;
				case Constant.COLLECT_TYPE_VIDEO:
					// The video branch downloads the file first. Once it is on disk, a thumbnail
					// named "thvideo" plus the current millis is written into the image folder and
					// a duration is read.
					final String videoPath = cacheDir + File.separator + collectMessage.getFileId() + ".mp4";
					final com.maning.mndialoglibrary.MProgressDialog dialogVideo = DialogUtil2.createDialog(ForwardCollectMessageActivity.this, null);
					YouYibilingHelper.getInstance().downloadFile(ForwardCollectMessageActivity.this, "http://www.service.example:8080/app/collce/msgFile/" + collectMessage.getFileId(), videoPath,
							new EMCallBack() {
								@Override
								public void onSuccess() {

									File file = new File(videoPath);
									if (videoPath != null) {
										if (file.exists()) {
											// 比较下video是否能用
											MediaPlayer mPlayer = new MediaPlayer();
											mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
											int ms = 0;
											try {
												mPlayer.setDataSource(videoPath);
												mPlayer.prepare();
												// If prepare throws, ms stays 0, and the video is
												// sent with a length of 0.
												ms = mPlayer.getDuration();
											} catch (IOException e) {
												e.printStackTrace();
											}
											mPlayer.release();

											File path = PathUtil.getInstance().getImagePath();
											File thumbFile = new File(path, "thvideo" + System.currentTimeMillis());
											FileOutputStream fos = null;
											try {
												fos = new FileOutputStream(thumbFile);
												// MICRO_KIND requests the smallest thumbnail size,
												// which is then written as JPEG at quality 50.
												Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
												bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												// The stream is closed in finally so the file handle
												// is released even when thumbnail creation throws.
												if (fos != null) {
													try {
														fos.close();
													} catch (IOException e) {
														e.printStackTrace();
													}
												}
											}
											final String thumbPath = thumbFile.getAbsolutePath();
											// The message is built with whole seconds (12800 ms becomes 12).
											final EMMessage videoMessage = EMMessage.createVideoSendMessage(file.getAbsolutePath(), thumbPath, ms / 1000, targetUser.getUsername());

											MessageSender.sendMessageWithCallback(videoMessage, EaseConstant.CHATTYPE_SINGLE, new EMCallBack() {

												@Override
												public void onSuccess() {
													dialogVideo.dismiss();
													Intent intent = new Intent(ForwardCollectMessageActivity.this, ChatActivity.class);
													intent.putExtra("userId", targetUser.getUsername());
													intent.putExtra("nick", targetUser.getNickName());
													startActivity(intent);
													finish();
												}

												@Override
												public void onProgress(int progress, String status) {
													System.out.print(status);
												}

												@Override
												public void onError(int error, String errorMsg) {
													System.out.print(errorMsg);
													dialogVideo.dismiss();
												}
											});

										}
									}
								}

								@Override
								public void onProgress(int progress, String status) {
								}

								@Override
								public void onError(int error, String errorMsg) {
									dialogVideo.dismiss();
								}
							});
					break;
				// Location is rebuilt from the stored latitude, longitude and address, with no
				// download step. The chat type here is the literal 1.
				case Constant.COLLECT_TYPE_LOCATION:
					// ///创建位置消息
					MessageSender.sendMessageWithCallback(
							EMMessage.createLocationSendMessage(collectMessage.getLatitude(), collectMessage.getLongitude(), collectMessage.getAddr(), targetUser.getUsername()),
							1, new EMCallBack() {

								@Override
								public void onSuccess() {
									Intent intent = new Intent(ForwardCollectMessageActivity.this, ChatActivity.class);
									intent.putExtra("userId", targetUser.getUsername());
									intent.putExtra("nick", targetUser.getNickName());
									startActivity(intent);
									finish();
								}

								@Override
								public void onProgress(int progress, String status) {

								}

								@Override
								public void onError(int error, String errorMsg) {

								}
							});

					break;
				case Constant.COLLECT_TYPE_IMAGETWO:
					// 先把收藏的图片存到本地, 再作为图片消息发送
					String imagePath = cacheDir + File.separator + new Date().getTime() + ".jpg";
					final com.maning.mndialoglibrary.MProgressDialog dialogImage = DialogUtil2.createDialog(ForwardCollectMessageActivity.this, null);
					// Its onSuccess value is used as the local file path of the image message that
					// is then sent.
					MediaUtils.downloadVideo(ForwardCollectMessageActivity.this, collectMessage, imagePath, new EMValueCallBack<String>() {

						@Override
						public void onSuccess(String value) {
							EMMessage imgMessage = EMMessage.createImageSendMessage(value, false, targetUser.getUsername());
							MessageSender.sendMessageWithCallback(imgMessage, EaseConstant.CHATTYPE_SINGLE, new EMCallBack() {

								@Override
								public void onSuccess() {
									dialogImage.dismiss();
									Intent intent = new Intent(ForwardCollectMessageActivity.this, ChatActivity.class);
									intent.putExtra("userId", targetUser.getUsername());
									intent.putExtra("nick", targetUser.getNickName());
									startActivity(intent);
									finish();
								}

								@Override
								public void onProgress(int progress, String status) {

								}

								@Override
								public void onError(int error, String errorMsg) {
									dialogImage.dismiss();
								}
							});

						}

						@Override
						public void onError(int error, String errorMsg) {
							dialogImage.dismiss();
						}
					});
					break;
				case Constant.COLLECT_TYPE_VIDEOTWO:
					// 以带视频属性的文本消息转发
					EMMessage videoLinkMessage = EMMessage.createTxtSendMessage("[\u89c6\u9891]", targetUser.getUsername());
					// The attribute calls and the send share one try, so an exception while
					// setting an attribute skips the send.
					try {
						videoLinkMessage.setAttribute("em_psm_video_thumb", collectMessage.getPhoUrl());
						videoLinkMessage.setAttribute("em_psm_video_url", collectMessage.getVidUrl());
						videoLinkMessage.setAttribute("em_psm_video_size", collectMessage.getVideoLen());
						videoLinkMessage.setAttribute("em_is_psm_video", true);
						MessageSender.sendMessageWithCallback(videoLinkMessage, EaseConstant.CHATTYPE_SINGLE, new EMCallBack() {

							@Override
							public void onSuccess() {
								Intent intent = new Intent(ForwardCollectMessageActivity.this, ChatActivity.class);
								intent.putExtra("userId", targetUser.getUsername());
								intent.putExtra("nick", targetUser.getNickName());
								startActivity(intent);
								finish();
							}

							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int error, String errorMsg) {

							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		}, true).show();
	}
}
