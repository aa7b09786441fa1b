/*
 * Shows an article's picture full-screen in a PopupWindow, loading it from a local cache directory
 * or downloading it on a background thread, and records favorites in the app database. The
 * downloader reports through sendMessage to a Handler, which decodes the file and fits the image
 * to screen width in displayMatrix. The button and touch listeners read and write this object's
 * package-private fields directly: views, bitmap, image size, matrices and touch state. showPopup
 * must run before any listener fires, because it assigns the views they use.
 */
package com.solnerel.faxing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.data.Article;

@SuppressLint("NewApi")
public class PicturePopup {

	/**
	 * Assigned in showPopup and null before it runs.
	 */
	ImageView imageView;
	RelativeLayout progressLayout;
	TextView progressText;

	int defaultSize = 300;
	/**
	 * Set by the handler's case 1 when a bitmap is shown; the fit-screen button divides by
	 * imageWidth, so it is meaningful only after loading.
	 */
	int imageWidth;
	int imageHeight;
	Bitmap bitmap;
	float zoom;
	boolean tapPending = false;

	/**
	 * Holds the finger-down position in one-finger mode; the two-finger zoom code reuses its x and
	 * y to hold finger distances.
	 */
	PointF touchStart = new PointF();
	PointF touchEnd = new PointF();
	long lastTapTime = 0;
	/**
	 * Time of the previous ACTION_DOWN, used for double-tap detection.
	 */
	long lastTouchTime = 0;
	/**
	 * 0 means idle, 1 one finger down, 2 a second pointer down; the touch code switches on this
	 * value.
	 */
	int touchMode = 0;
	int pointerCount = 0;

	/**
	 * Checked by the downloader on every read; clearing it stops the copy loop and suppresses the
	 * completion message.
	 */
	boolean downloading = true;
	/**
	 * The cache directory that both showPopup and the downloader use, so a downloaded file is
	 * found on the next open.
	 */
	final String saveDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/faxing/pic";
	final Matrix baseMatrix = new Matrix();
	/**
	 * Fitted transform built when the image loads or the fit button is pressed; the touch code
	 * returns the image to it.
	 */
	final Matrix displayMatrix = new Matrix();

	Activity activity;

	public PicturePopup(Activity act) {
		this.activity = act;
	}

	/**
	 * Built during construction, so messages are handled on the constructing thread's looper even
	 * when the downloader thread sends them.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new PopupHandler(this);

	/**
	 * Codes used: 1 show bitmap, 11 progress (arg1 bytes read, arg2 total), 12 download finished
	 * (obj file name), -11 failure.
	 */
	void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Inserts one myfav row, with item id and mode stored as strings; "title" is the null-column
	 * hack passed to insert.
	 */
	void saveFavorite(int itemid, String title, String picurl, int mode) {
		ContentValues cv = new ContentValues();
		cv.put("itemid", new StringBuilder(String.valueOf(itemid)).toString());
		cv.put("title", title);
		cv.put("picurl", picurl);
		cv.put("mode", new StringBuilder(String.valueOf(mode)).toString());
		AppConfig.database.insert("myfav", "title", cv);
	}

	/**
	 * Deletes every myfav row with this item id and returns how many rows were removed.
	 */
	public int removeFavorite(int itemid) {
		String[] params = new String[] { String.valueOf(itemid) };
		return AppConfig.database.delete("myfav", "itemid=?", params);
	}

	/**
	 * Goes full-screen, inflates the popup layout and binds the title and favorite button. It then
	 * shows the cached bitmap or starts a download, and finally wires the close, back-key,
	 * fit-screen and touch listeners.
	 */
	public void showPopup(View parent, final Article article) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_image, null, false);

		final PopupWindow popup = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		imageView = (ImageView) popupView.findViewById(R.id.imageView);
		imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		progressLayout = (RelativeLayout) popupView
				.findViewById(R.id.progressinfo);
		progressText = (TextView) popupView.findViewById(R.id.tvs);
		TextView title = (TextView) popupView.findViewById(R.id.title);
		title.setText(Html.fromHtml("<strong>" + article.getTitle() + "："
				+ "</strong>" + article.getDescription()));

		// Takes the text after the last '/', e.g. "x/y/p.jpg" gives "p.jpg"; with no slash,
		// lastIndexOf returns -1 and the whole string is kept.
		final String picname = article.getPicUrl().substring(
				(article.getPicUrl().lastIndexOf("/") + 1),
				(article.getPicUrl().length()));

		// The same path the downloader writes to, so a previous download is reused.
		final String fullpath = saveDir + "/" + picname;
		// 收藏
		ImageButton favBtn = (ImageButton) popupView.findViewById(R.id.fav);

		if (article.getFavState() == 0) {
			favBtn.setImageResource(R.drawable.ico_fav);
		} else {
			favBtn.setImageResource(R.drawable.ico_fav_s);
		}
		favBtn.setTag(article);

		favBtn.setOnClickListener(new FavClickListener(this));

		try {
			// decodeFile returns null when the file is absent or can't be decoded, which sends
			// control to the download branch below.
			bitmap = BitmapFactory.decodeFile(fullpath);

		} catch (Exception e) {
			e.printStackTrace();
		}
		popup.setOnDismissListener(new PopupDismissListener(this));
		// Cached image: hide progress and let case 1 fit it. Otherwise show progress and fetch it
		// on a new thread, which later triggers case 12 and then case 1.
		if (bitmap != null) {
			progressLayout.setVisibility(View.GONE);
			sendMessage(1, 0, 0, null);
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			ImageDownloader downloader = new ImageDownloader(this, article, picname);
			downloader.start();
		}
		popup.setAnimationStyle(R.style.PopupAnimation2);
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		final RelativeLayout popview = (RelativeLayout) popupView
				.findViewById(R.id.popview);
		final RelativeLayout infoView = (RelativeLayout) popupView
				.findViewById(R.id.infobanner);
		ImageButton Hscreen = (ImageButton) popupView.findViewById(R.id.Hscreen);

		ImageButton Exitpop = (ImageButton) popupView.findViewById(R.id.Exitpop);
		Exitpop.setOnClickListener(new PopupCloseListener(this, popup));
		popview.setOnKeyListener(new BackKeyListener(this, popup));
		Hscreen.setOnClickListener(new FitScreenClickListener(this));
		imageView.setOnTouchListener(new com.solnerel.faxing.TouchZoomListener(this, infoView));
	}

	/**
	 * One- and two-finger gesture handling for the image, keeping its own working matrices next to
	 * the shared displayMatrix.
	 */
	class TouchZoomListener implements View.OnTouchListener {
		private final RelativeLayout infoView;
		/**
		 * True after a double tap, while the image is being dragged; ACTION_UP then snaps instead
		 * of toggling the info banner.
		 */
		private Boolean ifMove = false; //判断双击是否处于移动

		TouchZoomListener(RelativeLayout infoView) {
			this.infoView = infoView;
		}

		long preeventTime = 0; //保存上上次touch事件的时间
		Matrix matrix = new Matrix();
		Matrix currentMatrix = new Matrix();

		public boolean onTouch(View v, MotionEvent event) {
			// Before a bitmap exists, touches are not consumed.
			if (bitmap == null) return false;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case android.view.MotionEvent.ACTION_DOWN: {
				touchMode = 1;
				touchStart.x = event.getX();
				touchStart.y = event.getY();
				long eventTime = System.currentTimeMillis();
				Tools.Log("t1", "eventTime:" + eventTime);
				// Double tap: the previous down was under 150 ms ago and the one before that over
				// 500 ms ago. For downs at 0, 1000 and 1100 ms, 100 < 150 and 1100 > 500, so it
				// matches.
				if ((lastTouchTime > 0)
						&& ((eventTime - lastTouchTime) < 150 && eventTime - preeventTime > 500)) //第二次touch事件的间隔小于150，并且距离第一次touch事件的间隔大于500
				{ //判断双击并排除了滑动操作
					Tools.Log("t2", "双击判断");
					imageView.setImageMatrix(displayMatrix);
					ifMove = true;
				}
				preeventTime = lastTouchTime;
				lastTouchTime = eventTime;
				return true;
			}
			case android.view.MotionEvent.ACTION_MOVE: {
				if (touchMode == 2) {
					// Each move starts again from displayMatrix, so the transform below is
					// relative to the fitted image rather than cumulative.
					currentMatrix.set(displayMatrix);
					matrix.set(currentMatrix);
					float x0 = (event.getX(0) + event.getX(1)) / 2;
					float y0 = (event.getY(0) + event.getY(1)) / 2;
					float x2 = touchStart.x - x0;
					float y2 = touchStart.y - y0;
					float xMargin0 = Math.abs(x2);
					float yMargin0 = Math.abs(y2);
					// 延伸后的双指的距离
					touchEnd.x = (float) (Math.sqrt((event.getX(0) - event
							.getX(1)) * (event.getX(0) - event.getX(1))
							+ (event.getY(0) - event.getY(1))
							* (event.getY(0) - event.getY(1))));
					// 延伸前的双指的距离
					touchStart.y = touchStart.x;
					// 差值为延伸的距离
					if ((xMargin0 > 20 || yMargin0 > 20)
							&& (touchEnd.x - touchStart.y < 50)
							&& (touchStart.y - touchEnd.x < 50)) {
						// 双指向X轴偏移X轴距离
						currentMatrix.postTranslate(-x2 / 20, -y2 / 20);
						// Pans when the midpoint moved more than 20 px on an axis and the finger
						// distance changed by less than 50, moving a twentieth of the offset
						// toward the new midpoint.
						imageView.setImageMatrix(currentMatrix);
					} else {
						currentMatrix.set(matrix);
						// Ratio of the current to the stored finger distance, e.g. 300/200 = 1.5.
						float wScale = touchEnd.x / touchStart.y;
						// 图片x，y距离边框的界限
						float myTransX = event.getX(0) * (1 - wScale);
						// Translating by p*(1-s) after scaling keeps the first pointer fixed: with
						// x 100 and s 1.5, 100*1.5 - 50 = 100.
						float myTransY = event.getY(0) * (1 - wScale);
						currentMatrix.postScale(wScale, wScale);
						currentMatrix.postTranslate(myTransX, myTransY);
						currentMatrix.postTranslate(x0 - event.getX(0), y0
								- event.getY(0));
						imageView.setImageMatrix(currentMatrix);
						// Stores the current finger distance in touchStart.x for the next move.
						touchStart.x = (event.getX(0) - event.getX(1))
								* (event.getX(0) - event.getX(1));
						touchStart.y = (event.getY(0) - event.getY(1))
								* (event.getY(0) - event.getY(1));
						// 延伸之前的两指之间的距离
						touchStart.x = (float) (Math
								.sqrt(touchStart.x + touchStart.y));
					}
				} else if (touchMode == 1) {
					// Offset from the finger-down point, used only while ifMove is set.
					float x1 = event.getX() - touchStart.x;
					float y1 = event.getY() - touchStart.y;
					Tools.Log("t2", "x1:" + x1 + "y1" + y1);
					float xMargin = Math.abs(x1);
					float yMargin = Math.abs(y1);
					Tools.Log("t1", "xMargin:" + xMargin + "yMargin:" + yMargin);
					Tools.Log("t1", "ifMove:" + ifMove);
					if (ifMove) {
						//双击动作
						if (x1 > 0 || y1 > 0) {
							if (xMargin > 0) {
								// Adds a sixth of the total drag on every move event, so the shift
								// accumulates in currentMatrix.
								currentMatrix
										.postTranslate((event.getX() - touchStart.x) / 6,
												0);
							}
							if (yMargin > 0) {
								currentMatrix
										.postTranslate(0, (event.getY() - touchStart.y) / 6);
							}
							imageView.setImageMatrix(currentMatrix);
							float[] placed = new float[9];
							displayMatrix.getValues(placed);
							// mapRadius(1) gives the matrix scale, so these are the displayed
							// width and height of the fitted image.
							float wScroll0 = bitmap.getWidth() * displayMatrix.mapRadius(1);
							float wScroll1 = bitmap.getHeight() * displayMatrix.mapRadius(1);

							float dx = 0;
							float dy = 0;
							if (wScroll0 <= AppConfig.screenWidth) {
								// On an axis where the image fits, dx is the shift still needed to
								// center it; otherwise it is the shift to align the far edge.
								dx = (AppConfig.screenWidth - wScroll0) / 2 - placed[2];
							} else if (((touchStart.x - event.getX()) > 0)
									&& wScroll0 > AppConfig.screenWidth) {
								dx = AppConfig.screenWidth - wScroll0 - placed[2];
							}

							if (wScroll1 <= AppConfig.screenHeight) {
								dy = (AppConfig.screenHeight - wScroll1) / 2 - placed[5];
							} else if (((touchStart.y - event.getY()) > 0)
									&& wScroll1 > AppConfig.screenHeight) {
								dy = AppConfig.screenHeight - wScroll1 - placed[5];
							}

							// Once both corrections are within 5 px, double-tap mode ends and the
							// image snaps back to the fitted matrix.
							if (Math.abs(dx) <= 5 && Math.abs(dy) <= 5) {
								//由双击转入重绘
								ifMove = false;
								currentMatrix.set(displayMatrix);
								currentMatrix.postTranslate(0, 0);
								imageView.setImageMatrix(currentMatrix);
							}
						}
					}
				}
				break;
			}
			case android.view.MotionEvent.ACTION_UP:
				//判断双击动作结束
				if (!ifMove) {
					Tools.Log("t2", "单击关闭信息栏");
					if ((!ifMove)) {
						if (infoView.getVisibility() == View.VISIBLE) {
							infoView.setVisibility(View.GONE);
						} else {
							imageView.setImageMatrix(displayMatrix);
							infoView.setVisibility(View.VISIBLE);
						}
						imageView.setImageMatrix(displayMatrix);
					}
				} else {
					Tools.Log("t2", "结束双击模式");
					touchMode = 0;
					matrix.set(currentMatrix);
					float[] values = new float[9];
					currentMatrix.getValues(values);
					// Displayed size under the dragged matrix, computed the same way as in the
					// move branch.
					float wScroll = bitmap.getWidth() * currentMatrix.mapRadius(1);
					float wScroll1 = bitmap.getHeight() * currentMatrix.mapRadius(1);

					float dx = 0;
					float dy = 0;
					if (wScroll <= AppConfig.screenWidth) {
						// Image narrower than the screen is centered; a wider one dragged so a gap
						// opens at an edge is pulled back to that edge.
						dx = (AppConfig.screenWidth - wScroll) / 2 - values[2];
					} else if (((event.getX() - touchStart.x) > 0)
							&& values[2] > 0) {
						dx = -values[2];
						// Gaps under a sixth of the screen are left alone; on a 1080 px screen the
						// threshold is 180, so a 100 px gap stays and a 300 px gap gives dx -300.
						if (Math.abs(dx) < AppConfig.screenWidth / 6) {
							dx = 0;
						}
					} else if (((event.getX() - touchStart.x) < 0)
							&& (AppConfig.screenWidth - (values[2] + wScroll) > 0)) {
						dx = AppConfig.screenWidth - wScroll - values[2];
						if (Math.abs(dx) < AppConfig.screenWidth / 6) {
							dx = 0;
						}
					}

					if (wScroll1 <= AppConfig.screenHeight) {
						dy = (AppConfig.screenHeight - wScroll1) / 2 - values[5];
					} else if (((event.getY() - touchStart.y) > 0)
							&& values[5] > 0) { //上边
						dy = -values[5];
						if (Math.abs(dy) < AppConfig.screenHeight / 6) {
							dy = 0;
						}
					} else if (((event.getY() - touchStart.y) < 0)
							&& (AppConfig.screenHeight - (values[5] + wScroll1) > 0)) { //下边
						dy = AppConfig.screenHeight - wScroll1 - values[5];
						if (Math.abs(dy) < AppConfig.screenHeight / 6) {
							dy = 0;
						}
					}
					Tools.Log("t1", "dx:" + dx + "dy:" + dy);
					currentMatrix.postTranslate(dx, dy);
					currentMatrix.getValues(values);
					imageView.setImageMatrix(currentMatrix);

				}

				// Keeps the final transform as the base for later gestures.
				matrix.set(currentMatrix);
				ifMove = false;
				break;
			case android.view.MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;
				break;
			case android.view.MotionEvent.ACTION_POINTER_DOWN:
				touchMode = 2;
				break;
			default:
				break;
			}

			return true;
		}
	}

	/**
	 * Sets the iffav column of the row with this id in the given table; returns true when at least
	 * one row changed.
	 */
	public boolean updateFavorite(String table, int favState, int id) {
		ContentValues cv = new ContentValues();
		cv.put("iffav", favState);
		return AppConfig.database.update(table, cv, "id" + "=" + id, null) > 0;
	}

	public void showToast(String str) {
		Toast toast = Toast.makeText(activity, str, Toast.LENGTH_SHORT);
		toast.show();

	}

}
