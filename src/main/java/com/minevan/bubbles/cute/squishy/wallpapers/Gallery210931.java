/*
 * Shows a grid of square photo thumbnails read from app assets, opens a detail activity when one
 * is tapped, and offers a long-press menu to set a photo as wallpaper or share it. The wallpaper
 * path runs from onContextItemSelected through selectWallpaper's storage-permission check to
 * applyWallpaper. That either copies the asset into the public Pictures folder and opens a "set
 * as" chooser on its MediaStore Uri, or streams the asset straight into WallpaperManager. The
 * wallpaperPending flag links a direct set to WallpaperReceiver, which onCreate registers and
 * onDestroy unregisters. GalleryAdapter builds asset paths from a string array and loads
 * thumbnails through ImageCache.
 */
package com.minevan.bubbles.cute.squishy.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Displays a grid of photo thumbnails that open into content activities
 */
public class Gallery210931 extends AndromoActivity implements ItemClickListener 
{

	/**
	 * Set up in onCreate only when the layout contains R.id.recycler; otherwise these stay null.
	 */
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	protected GalleryAdapter adapter;
	
	/**
	 * Static so the nested ThumbnailHolder can read it when deciding which context menu entries to
	 * add.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	/**
	 * -1 means no theme has been resolved yet; onCreate resolves it once.
	 */
	int themeId = -1;
			
	/**
	 * Photo index held across the asynchronous permission request, so onRequestPermissionsResult
	 * can apply the right wallpaper.
	 */
	private int pendingItemId;
	private int lastIndex = -1;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure or once
	 * WallpaperReceiver has shown its toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Request code passed from the rationale dialog; selectWallpaper sets it to 2, the code
	 * onRequestPermissionsResult checks.
	 */
	int permissionRequestCode;
	
	
	
	/**
	 * Square thumbnail size in pixels and grid column count, both derived from the display size in
	 * onCreate.
	 */
	private int itemWidth = 0;
	private int columnCount = 0;	
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a linear list.
	 */
	private int layoutType = 1;
	
	
	/**
	 * Copies a wallpaper image to the 'Pictures' folder on external storage 
	 * (making it accessible to content providers and consequently the set-as dialog 
	 * or other image pickers).
	 *  
	 * @param index The index of the photo to copy
	 * @param isWallpaper Whether the copy is named as a wallpaper
	 * @return A Uri referencing the file copied to external storage
	 */
	private Uri copyWallpaperToGallery(int index, boolean isWallpaper) {
		// A null Uri comes back when the asset path is empty or cannot be parsed, or when the
		// copy fails; a partly written file is then deleted.
		String assetPath = getPhotoPath(index);
		Uri uri = null;
		File sdFile = null;
		
		// getPhotoPath returns its "" constant when the array entry is empty, and this check skips
		// the copy then.
		if (assetPath != "") {
			uri = Uri.parse(assetPath);
			if (uri != null) {
				
				// For a path such as "Gallery210931/gallery_0/cat.png" the last segment is
				// "cat.png" and the extension becomes ".png".
				String fullFileName = uri.getLastPathSegment();
				String baseFileName = fullFileName; // Replaced below where needed
				String fileExt = fullFileName.substring(fullFileName.lastIndexOf("."));
				
				if (isWallpaper) {
					if (fullFileName != null && !"".equals(fullFileName)) {
						fileExt = fullFileName.substring(fullFileName.lastIndexOf("."));
					} else {
						fileExt = ".jpg";
					}
					// Wallpaper copies share the base name "wallpaper", so repeated copies become
					// wallpaper.png, wallpaper1.png and so on, keeping the source extension.
					baseFileName = "wallpaper"; 
				} else if (fullFileName == null || "".equals(fullFileName)) {
					baseFileName = "image"; 
					fileExt = ".jpg";
				}
				
				File dir = null;
				// From Froyo on, the public Pictures directory is asked for; older releases build
				// the same folder by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							File.separator + "Cute Squishy Wallpaper");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + 
							"Pictures" + File.separator + "Cute Squishy Wallpaper");
				}
				
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				String uniquePath = dir.getAbsolutePath();
				if (uniquePath != null) {
					uniquePath = uniqueFilePath(uniquePath, baseFileName, fileExt);
				}
				
		        if (uniquePath != null) {
		        	uri = Uri.parse(uniquePath);
		        	if (uri != null) {
		        		sdFile = new File(uri.getPath());
		        	}
		        } else {
		        	uri = null;
		        }
		        
		        if (sdFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(assetPath), sdFile);
						// Asks the media scanner to index the new file so galleries and pickers
						// can see it.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// Removes a partly written copy so a broken image is not left in the
						// Pictures folder.
						sdFile.delete();
						uri = null;
					}
		        }
			}
		}
		return uri;
	}
	
	
	/**
	 * Looks up a file in the MediaStore and returns a content Uri;
	 * if the file was not found and exists, it will be added.
	 * 
	 * @param context The context used to reach the content resolver.
	 * @param file The file to look up or add.
	 * @return A Uri to the file or null if it can't be found nor added.
	 */
	private static Uri findMediaUri(Context context, File file) {
		
		Uri uri = null;
		
		String path = file.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		// Looks up the image row whose DATA column equals the file's absolute path, asking only
		// for its _ID.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
			    new String[] { MediaStore.Images.Media._ID }, 
			    MediaStore.Images.Media.DATA + "=? ",
			    new String[] { path }, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			
		    // An _ID of 42 turns into EXTERNAL_CONTENT_URI with "/42" appended.
		    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
		    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
		    	Integer.toString(imageId));
		    
		} else if (file.exists()) {
			
			// When there is no row yet but the file is on disk, a row with just its path is
			// inserted; insert gives back the new row's Uri, or null if that fails.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			
		}
		
		// The cursor is closed whichever branch ran, including when neither produced a Uri.
		if (cursor != null) {
			cursor.close();
		}

	    return uri;
	}
	
    
	/**
	 * Determines a unique file path by adding / incrementing a suffix.
	 * 
	 * @param path The parent file path.
	 * @param baseName The file name, without extension.
	 * @param extension The file extension.
	 * @return A URL file path
	 */
	private static String uniqueFilePath(String path, String baseName, String extension) {
		String pathName = baseName + extension;
		File file = new File(path, pathName);
		int suffix = 0;

		// Pre-increment makes the first numbered name use 1: if wallpaper.jpg and wallpaper1.jpg
		// exist, the result ends in wallpaper2.jpg.
		while (file.exists()) {
			pathName = baseName + ++suffix + extension;
			file = new File(path, pathName);
		}
		
		return "file://" + path + File.separator + pathName;
	}
	
	
	/**
	 * Copy an asset file to a new location
	 * 
	 * @param source An asset file descriptor
	 * @param dest A file description
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File dest) 
			throws IOException {
		
		InputStream is = null;
	    OutputStream os = null;
	    
	    try {
	    	
	        // 8 KB chunks; read returns -1 at end of stream.
	        byte[] buffer = new byte[8192];
	        
	        is = new BufferedInputStream(source.createInputStream());
	        os = new BufferedOutputStream(new FileOutputStream(dest));
	        
	        int count = 0;
	        while ((count = is.read(buffer)) != -1) {
	            // Only count bytes are written, because the last read usually fills just part of
	            // the buffer.
	            os.write(buffer, 0, count);
	        }
	        
	    } catch (IOException e) {
	    	e.printStackTrace();
			// Rethrown so copyWallpaperToGallery can delete the partial file and return null.
			throw e;
			
	    } finally {
	    	
	        // Both streams are closed even after a failure; closing the buffered output also
	        // flushes its last bytes to the file.
	        try {
	            if (is != null) {
	            	is.close();
	            }
	            if (os != null) {
	                os.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
				throw e;
	        }
	        
	    }
	}
    
    
    /** Closes a stream that was only read, logging an error in closing it. */
    private static void closeQuietly(InputStream is) {
    	if (is != null) {
    		try {
    			is.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    
    @Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
    
    
    /**
     * Gets a valid string for a given photo index file
     * 
     * @param index The photo file index
     * 
     * @return The path to the specified file; an empty string will be 
     * 			returned for invalid selection only.
     */
    private String getPhotoPath(int index) {
    	String assetPath = "";
    	
		// The index addresses R.array.Gallery210931_photo_files, and it is expected to line up
		// with the adapter's R.array.Gallery210931_photo_index_files positions. An index outside
		// the array throws ArrayIndexOutOfBoundsException.
		String[] files = getResources().getStringArray(R.array.Gallery210931_photo_files);
		if (files[index] != "") {
			String baseDir = "Gallery210931";
			
			int resIndex = 0;

			// resIndex is fixed at 0, giving "Gallery210931/gallery_0/<name>", the same folder the
			// adapter uses for thumbnails.
			assetPath = baseDir + "/gallery_" + resIndex + "/" + files[index];
		}
    	return assetPath;
    }
    
    
    private void applyWallpaper(int index) {
   		if (wallpaperEnabled) {
   			
   			// On Gingerbread and later, or when WallpaperFallback forces it, the chooser route is
   			// used; only older releases set the wallpaper directly here.
   			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserForced()) {
   				showSetAsChooser(index);
   			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
   				String assetPath = getPhotoPath(index);
   				if (assetPath != "") {
   					InputStream is = null;
	   				try {
	   					// Set before setStream so the WALLPAPER_CHANGED broadcast that follows
	   					// finds the flag true and shows the success toast.
	   					wallpaperPending = true;
	   					is = getResources().getAssets().open(assetPath);
	   		   			WallpaperManager manager = WallpaperManager.getInstance(this);
	   		   			manager.setStream(is);
	   		   			getActivityTitleForAnalytics();
	   				} catch (IOException e) {
	   					wallpaperPending = false;
	   					Toast.makeText(this, R.string.failed_to_set_wallpaper, 
	   						Toast.LENGTH_LONG).show();
	   				} finally {
	   					closeQuietly(is);
	   				}
   				}
   			}

   		}
    }
    
    
    /**
     * Launches the 'set as wallpaper' dialog for the specified item.
     * 
     * @param index The index of the item to use as wallpaper.
     */
    private void showSetAsChooser(int index) {
   		if (wallpaperEnabled) {
   			String assetPath = getPhotoPath(index);
   			if (assetPath != "") {
   	   			// wallpaperEnabled is true inside this branch, so the copy is named as a
   	   			// wallpaper.
   	   			Uri uri = copyWallpaperToGallery(index, wallpaperEnabled);
   	   			
   	   			// Replace picker URL with one from the MediaStore
   	   			if (uri != null) {
   	   				uri = findMediaUri(this, new File(uri.getPath()));
   	   			}
   	   			
   	   			if (uri != null) {
   		   			String mimeType = "image/*";

   		   			// ACTION_ATTACH_DATA with an image type lets the user pick which app, such as
   		   			// a launcher or gallery, uses the image.
   		   			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);		
   		   			intent.setDataAndType(uri, mimeType);
   		   			intent.putExtra("mimeType", mimeType);
   		   			// Lets the receiving app open the content Uri without holding storage
   		   			// permission itself.
   		   			intent.addFlags(
   		   				Intent.FLAG_GRANT_READ_URI_PERMISSION | 
   		   				Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
   		   			
		   			// The chooser wrapper is what gets started, so NEW_TASK is added to it rather
		   			// than to the inner intent.
		   			intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		   			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		   			getActivityTitleForAnalytics();
						   			
		   			try {
						startActivity(intent);
		   			} catch (ActivityNotFoundException e) {
						// When no app handles the chooser, WallpaperFallback is tried first; only
						// if it is unavailable is the asset streamed into WallpaperManager.
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.launch(this);
						} else {
							// Fall back to setting the wallpaper directly
		   					try {
		   						InputStream is = null;
		   						try {
		   							wallpaperPending = true;
		   							is = getResources().getAssets().open(assetPath);
		   							WallpaperManager manager = WallpaperManager.getInstance(this);
		   							manager.setStream(is);
		   							getActivityTitleForAnalytics();
		   						} catch (IOException ioe) {
		   							wallpaperPending = false;
		   							Toast.makeText(this, R.string.failed_to_set_wallpaper, 
		   								Toast.LENGTH_LONG).show();
		   						} finally {
		   							closeQuietly(is);
		   						}
		   					} catch (NullPointerException ex) {
				   				// Nothing to do here...
		   					}
						}
		   			}
   	   			}
   			}
   		}
    }
    
    
    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery210931_activity_title);
	}

    @Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

    
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index"; 
	}
	
	
    @Override
	public void onPause() {
		super.onPause();
    }
	
	
    @Override
	public void onResume() {
    	super.onResume();
    }

    
	@Override
	public void onStart() {
		super.onStart();
	}
	

	@Override
	public void onStop() {
        super.onStop();
    }
	
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Pairs with the registerReceiver call in onCreate.
    	unregisterReceiver(wallpaperReceiver);
    }

    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }

    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }

    
    @Override
	public boolean onContextItemSelected(MenuItem item) {
    	// The item id carries the adapter position set by ThumbnailHolder, and the group id picks
    	// the action.
    	int index = item.getItemId();
    	
    	// -1 is RecyclerView.NO_POSITION, which getAdapterPosition gives for a holder no longer
    	// bound, so there is no photo to act on.
    	if (index == -1) {
    		return super.onContextItemSelected(item);
    	}
    	
		switch (item.getGroupId()) {
		    case 1: // Set as Wallpaper  
		    	if (wallpaperEnabled) {
		    		selectWallpaper(index);
		    	}
		    	return true;
		    	
			// No ThumbnailHolder adds group 2, but it is still consumed here without action.
			case 2: // View on Market
				return true;
				
			case 3: // Share  
				if (shareEnabled) {
					Intent shareIntent = selectShareImage(index);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			    
			case 0:	
			default:
				return super.onContextItemSelected(item);
		}
    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	// 2 is the code selectWallpaper requests with; other codes go to the superclass.
    	if (requestCode != 2) {
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    		return;
    	}
    	// A denial or an empty result array, such as after a cancelled request, leaves the
    	// wallpaper unapplied.
    	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    		applyWallpaper(pendingItemId);
    	}
    }
    
    
    /**
     * Verifies permissions for setting as wallpaper
     */
    private void selectWallpaper(int index) {
    	permissionRequestCode = 2;
    	pendingItemId = index;
    	
		// Writing the copy into the public Pictures folder needs WRITE_EXTERNAL_STORAGE, so it is
		// checked before any wallpaper work.
		int permissionCheck = 
			ContextCompat.checkSelfPermission(
				this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
		    if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
		    	Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = 
					getString(R.string.file_save_permission_request);
				
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int id) {
		            	// The same listener serves both buttons; only OK goes on to request the
		            	// permission, and Cancel just closes the dialog.
		            	if (id == DialogInterface.BUTTON_POSITIVE) {
		            		ActivityCompat.requestPermissions(Gallery210931.this, 
		            		    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
		            		    permissionRequestCode);
		            	}
		            }
				};

	            new AlertDialog.Builder(this)
	            	.setMessage(message)
	            	.setPositiveButton(android.R.string.ok, listener)
	            	.setNegativeButton(android.R.string.cancel, listener)
					.create()
					.show();
		    } else {
		        ActivityCompat.requestPermissions(this, 
		        		new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
		        		2);
		    }
		} else {
			// Permission is already held, so the wallpaper is applied right away with the stored
			// index.
			applyWallpaper(pendingItemId);
		}
    }
    
    
    /** Configure the intent for a share of the specified item's image. */
    private Intent selectShareImage(int index) {
    	Intent shareIntent = null;
    	if (shareEnabled) {
    		shareIntent = new Intent(Intent.ACTION_SEND);
    		shareIntent.setType("image/jpeg");
    		String assetPath = getPhotoPath(index);
    		if (assetPath != "") {
    			// The asset path is appended to the app's FileAssetProvider content Uri, for
    			// example ".../Gallery210931/gallery_0/cat.png", so receiving apps read the asset
    			// through the provider.
    			String streamPath = "content://com.minevan.bubbles.cute.squishy.wallpapers.provider.FileAssetProvider/"
    				+ assetPath;
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(streamPath));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
    		} else {
    			// No photo at this index, so null tells onContextItemSelected to start nothing.
    			shareIntent = null;
    		}
    	}
    	return shareIntent;
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// Registered before any wallpaper action can run, so a WALLPAPER_CHANGED broadcast from a
		// direct set is caught.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
	
	    if (themeId == -1) {
	       themeId = ThemeResolver.resolve(this);
	    }
	    
	    setToolbarTitle(R.string.Gallery210931_activity_title);
	    
	    recyclerView = (RecyclerView) findViewById(R.id.recycler);

	    if (recyclerView != null) {
	    	Display display = ((WindowManager) 
	      			getSystemService(WINDOW_SERVICE)).
	    				getDefaultDisplay();
	    	// On a 1080x1920 display this gives min(360, 640) = 360 and 1080 / 360 = 3 columns
	    	// with no rounding, keeping 360-pixel items.
	    	itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	    	columnCount = display.getWidth() / itemWidth;
	    	
	    	// Compensate for rounding
	    	if (columnCount < (double) display.getWidth() / itemWidth) {
	    		// On a 1000x1600 display, min(333, 533) = 333 and 1000 / 333 = 3, but 3 < 3.003,
	    		// so there are 4 columns. itemWidth then becomes 1000 / 4 = 250, so the columns
	    		// fill the width exactly.
	    		columnCount++;
	    	}
	    	
            itemWidth = display.getWidth() / columnCount;
	    	
		    recyclerView.setHasFixedSize(true);

		    switch (layoutType) {
		      case 1: // Grid
		    	layoutManager = new GridLayoutManager(this, columnCount);
		    	break;
		      case 0: // Linear
			  default:
			    layoutManager = new LinearLayoutManager(this);
			    break;
		    }
		    
		    recyclerView.setLayoutManager(layoutManager);
		    // The adapter gets itemWidth as the side of each square thumbnail and this activity as
		    // its click listener.
		    adapter = new GalleryAdapter(this,itemWidth, this);
		    
		    if (layoutType == 1) {
			    // Spacing is added only for the grid layout.
			    RecyclerView.ItemDecoration inset = new SpacingItemDecoration(this, 4f);
			    recyclerView.addItemDecoration(inset);
		    }
		    
		    recyclerView.setAdapter(adapter);
	    }
	    
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
   	}
    
    
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();

		// Load ad if present and in a visible layout
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	/**
	 * Get the list of parent activity classes.
	 * 
	 * @return An array of parent activity class names.
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	
	/**
	 * Checks whether the activity's parent can be reached.
	 * 
	 * @return <code>true</code> if parent is reachable and <code>false</code>
	 * otherwise.
	 */
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	
	
	/**
	 * Determines whether the Toolbar feature (if available) is enabled in this activity
	 * 
	 * @return <code>true</code>
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	
	/**
	 * @return <code>false</code>
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
    
    /**
     * Shows a confirmation once a pending wallpaper change has been applied.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every wallpaper change sends this broadcast; the flag limits the toast to changes
            // this activity started directly, and clearing it stops later broadcasts from toasting
            // again.
            if (wallpaperPending) {
            	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).
    				show();
                wallpaperPending = false;
            }
        }
    }

	@Override
	public void openDetail(int index) {
		
		// Open the thumbnail detail view using the appropriate
		// content activity class
		Class<?> detailClass = null;
		try {
			// The detail class is looked up by name; if it is missing, the tap does nothing.
			detailClass = Class.forName("com.minevan.bubbles.cute.squishy.wallpapers.Gallery210931_Content");
			
			Intent intent = new Intent(this, detailClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// "index_position" tells the detail activity which photo was tapped; CLEAR_TOP reuses
			// an instance already on the stack.
			intent.putExtra("index_position", index);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			// Do nothing if the class isn't available
		}
	}
	
	
	/**
	 * Binds each file name from R.array.Gallery210931_photo_index_files to a square thumbnail
	 * loaded through the shared ImageCache.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {
		
		private final LayoutInflater inflater;
        private ItemClickListener listener;
        private ImageCache imageLoader = null;
        private int itemSize;


        /**
         * Sends taps to openDetail and builds the long-press menu whose group ids (1 wallpaper, 3
         * share) and item ids (adapter position) drive onContextItemSelected.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			
	    	private ItemClickListener clickListener; // For item selections
	    	ImageView thumbnail = null;
	    	
	    	public ThumbnailHolder(View view, int size, ItemClickListener listener) {
	    		super(view);
	    		clickListener = listener;
	    		
	    		view.setOnClickListener(this);
				// With both actions disabled no context menu listener is set, so a long press
				// shows nothing.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this); // For context menus
				}
	    		
	    		thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Fixes the thumbnail to a size-by-size square, so grid cells match the column
					// width from onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
	    	}
	    	
	    	
	    	@Override
	    	public void onClick(View view) {
		    	if (clickListener != null) {
		    		// getAdapterPosition is read at click time so the index stays right after the
		    		// holder has been recycled for another row.
		    		int index = getAdapterPosition();
		    		clickListener.openDetail(index);
		    	}
	    	}
	    	

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, 
					ContextMenu.ContextMenuInfo menuInfo) {
				int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The adapter position goes in as the item id, so onContextItemSelected knows
					// which photo the menu was opened on.
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}

	    	
	    }
	    
        int photoFilesResId = 0;
        
		String[] photoFiles;
	    Resources resources;
		
		public GalleryAdapter(Context context, int itemSize, ItemClickListener listener) {
        	inflater = LayoutInflater.from(context);
        	imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
			photoFilesResId = R.array.Gallery210931_photo_index_files;
    		photoFiles = resources.getStringArray(photoFilesResId);
        	this.itemSize = itemSize;
        	this.listener = listener;
        }

        @Override
        public int getItemCount() {
        	return photoFiles.length;
        }
        
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        	ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

        	if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				String uriString = 
						"Gallery210931/" + 
						"gallery_0" + "/" +
						photoFiles[position];
				
				ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, uriString);
				// The tag records which path this recycled view is waiting for.
				thumbnailHolder.thumbnail.setTag(uriString);
				BitmapDrawable image = imageLoader.loadBitmap(uriString, loadTask);
				
				// When loadBitmap hands back a drawable at once it is shown and the tag cleared;
				// otherwise the view is left to loadTask.
				if (image != null)  {
					thumbnailHolder.thumbnail.setImageDrawable(image);
					thumbnailHolder.thumbnail.setTag(null);
				}
        	}
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view to the parent itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, itemSize, listener);
        } 
	}
}
