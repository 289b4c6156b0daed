/*
 * Provides the app's network and location helpers: a reachability check, one-shot GPS fixes
 * through the Play services LocationClient, driving directions and reverse geocoding from the maps
 * web API, and haversine distance. Blocking HTTP work runs on a single-thread executor, while
 * DialogHelper progress dialogs bracket each step and carry a timeout callback. Static fields
 * shared by all callers hold the location client and listener, the HTTP client, the open check
 * connection and the pending API request. requestGpsLocation and getDirections run checkInternet
 * first and continue only on true; initHttpClient must run before the two API calls.
 */
package vn.solterix.searchplace.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import vn.solterix.searchplace.model.CallBack;
import vn.solterix.searchplacehn.DialogHelper;
import vn.solterix.searchplacehn.R;

public class MapService {
	
	private static final String TAG = "MapService";

	// Check connection

	private static HttpURLConnection httpConnection;
	
	/**
	 * Stays null until initHttpClient runs; getDirections and geocodeLatLng use it without a null
	 * check.
	 */
	private static DefaultHttpClient httpClient;

	/**
	 * Holds a single client; requestGpsLocation reuses it only while it is connected, and
	 * releaseLocationClient nulls it so the next request builds a fresh one.
	 */
	private static LocationClient locationClient;

	/**
	 * Holds the listener from the latest requestGpsUpdates call so that the timeout callback can
	 * remove that same listener.
	 */
	private static LocationListener locationListener;

	private static Executor executor;
	
	// Shared by direction and geocode requests
	private static HttpGet directionRequest;

	static {
		// One worker thread runs queued HTTP tasks in order, one at a time, so httpConnection and
		// directionRequest, which are set only on that worker, refer to the request currently
		// running.
		executor = Executors.newFixedThreadPool(1);
	}

	public static void initHttpClient(){
		BasicHttpParams httpParams = new BasicHttpParams();
		// Both the socket read timeout and the connect timeout are 5000 ms; calling this again
		// replaces the shared client.
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		
		httpClient = new DefaultHttpClient(httpParams);
	}
	
	// Map

	private static void createLocationClient(final Activity activity, final CallBack callBack) {
		// onConnected shows a toast on the UI thread and then hands control to the given callback;
		// both failure callbacks disconnect and show an error dialog, and neither calls the
		// caller's callback.
		locationClient = new LocationClient(activity, new GooglePlayServicesClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle bundle) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(activity, activity.getString(R.string.gps_connected), Toast.LENGTH_LONG).show();
					}

				});
				callBack.callBackWithThreadUI();
			}

			@Override
			public void onDisconnected() {
				// The client is disconnected but kept. A later requestGpsLocation then sees a
				// non-null, unconnected client and releases it before building a new one.
				disconnectLocationClient();
				DialogHelper.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.gps_disconnted), new CallBack(activity) {

					@Override
					protected void call() {
						
					}

				});
			}
		}, new GooglePlayServicesClient.OnConnectionFailedListener() {

			@Override
			public void onConnectionFailed(ConnectionResult connectionresult) {
				disconnectLocationClient();
				DialogHelper.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.gps_connected_failed), new CallBack(activity) {

					@Override
					protected void call() {

					}
					
				});
			}
		});
	}

	private static void connectLocationClient() {
		// Does nothing when no client exists; the connection completes asynchronously through the
		// callbacks set in createLocationClient.
		if (locationClient != null)
			locationClient.connect();
	}

	// Request
	
	public static void requestGpsLocation(final Activity activity, final CallBack callBack) {		
		// The 30 second check must report true before anything else happens; on false the request
		// ends here, because every false outcome of checkInternet has already shown its own
		// dialog.
		checkInternet(activity, AppConfig.internetCheckUrl, AppConfig.internetCheckHost, 30000, new CallBack(activity) {

			@Override
			protected void call() {
				if ((Boolean) getObj()) {
					LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
					// Only the GPS provider is checked; when it is off, the user is offered the
					// location settings screen instead.
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						
						final LocationRequest request = LocationRequest.create();
						request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

						// Set the update interval to 5 seconds
						request.setInterval(5000);

						// Set the fastest update interval to 1 second
						request.setFastestInterval(1000);

						DebugLog.log(TAG, "requestGpsLocation");
						
						// A client's connect callback is the one given when it was created, so a
						// client that is not connected (idle or still connecting) is released and
						// this call creates its own, which requests updates once it connects. A
						// connected client requests them at once.
						if (locationClient != null && !locationClient.isConnected()) {
							releaseLocationClient();
						}
						if (locationClient == null) {
							createLocationClient(activity, new CallBack(activity) {

								@Override
								protected void call() {
									requestGpsUpdates(activity, callBack, request);
								}

							});
							connectLocationClient();
						}
						else {
							requestGpsUpdates(activity, callBack, request);
						}
					}
					else {
						DialogHelper.showConfirmDialog(activity, activity.getString(R.string.error), activity.getString(R.string.msg_gps_disable_and_open), activity.getString(R.string.setting), activity.getString(R.string.no),
								new CallBack(activity) {
									@Override
									public void call() {
										// Request code 44 returns to the activity's
										// onActivityResult; no location request is retried from
										// here.
										activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 44);
									}
									
								}, new CallBack(activity) {
									@Override
									public void call() {
									
									}
									
								});
					}
				}
			}

		});
	}

	private static void requestGpsUpdates(final Activity activity, final CallBack callBack, final LocationRequest request) {
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				DialogHelper.dismissProgressDialog();
				DebugLog.log(TAG, "requestGpsUpdates:got gps");
				
				// Debug builds use a fixed location
				if (AppConfig.buildType == AppConfig.BuildType.BUILD_ECLIPSE || AppConfig.buildType == AppConfig.BuildType.BUILD_EXPORT_LOCAL) {
					if ("4".equals("4")) {
						location.setLatitude(21.008023); 
						location.setLongitude(105.841352);
					}
					else if ("4".equals("511")) {
						location.setLatitude(16.053808);
						location.setLongitude(108.216832);
					}
				}
				
				// The first fix is delivered through the caller's callback on the UI thread, and
				// updates are then removed, so each request yields a single Location.
				callBack.setObj(location);
				callBack.callBackWithThreadUI();
				locationClient.removeLocationUpdates(this);
			}
		};
		
		DebugLog.log("", "requestGpsUpdates:showing dialog getting gps");
		// The dialog's work callback starts the updates, and its 30 second timeout callback
		// removes the same listener, guarded by isConnected.
		DialogHelper.showProgressDialog(activity, new CallBack(activity) {
			@Override
			protected void call() {
				locationClient.requestLocationUpdates(request, locationListener);
			}
			
		}, "", activity.getString(R.string.getting_gps), 30000, new CallBack(activity) {
			@Override
			protected void call() {
				if (locationClient.isConnected()) {
					locationClient.removeLocationUpdates(locationListener);
				}
			}
			
		});
	}
	
	//
	// Haversine formula
	//
	public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
		 // Mean Earth radius in kilometres, so the result is in kilometres.
		 double earthRadius = 6371; //Kilometers 
		 double dLat = toRadians(lat2-lat1); 
		 double dLng = toRadians(lon2-lon1); 
		 double a = Math.sin(dLat/2) * Math.sin(dLat/2) + 
		            Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) * 
		                    Math.sin(dLng/2) * Math.sin(dLng/2); 
		 // Example: points one degree of latitude apart on one meridian give dLat = 0.017453 rad,
		 // a = 7.615e-5 and c = 0.017453, so the result is about 111.19 km.
		 double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)); 
		 return earthRadius * c;
	}
	
	private static double toRadians(double deg) {
		       return deg * (Math.PI/180);
	}
	
	//

	public static void getDirections(final Activity activity, final double originLat, final double originLng, final double destLat, final double destLng, final CallBack callBack) {
		// Check Internet	
		checkInternet(activity, AppConfig.internetCheckUrl, AppConfig.internetCheckHost, 30000, new CallBack(activity) {

			@Override
			protected void call() {
				if ((Boolean) getObj()) {
					DialogHelper.showProgressDialog(activity, new CallBack(activity) {


						@Override
						protected void call() {
							executor.execute( new Runnable() {

								public void run() {
									List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
									// Coordinates are sent as lat,lng text from String.valueOf,
									// and URLEncodedUtils percent-encodes the comma, so 1.5 and
									// 2.5 become origin=1.5%2C2.5.
									httpParams.add(new BasicNameValuePair("origin", String.valueOf(originLat) + "," + String.valueOf(originLng)));   
									httpParams.add(new BasicNameValuePair("destination", String.valueOf(destLat) + "," + String.valueOf(destLng)));
									httpParams.add(new BasicNameValuePair("sensor", "true"));
									httpParams.add(new BasicNameValuePair("units", "metric"));
									httpParams.add(new BasicNameValuePair("mode", "driving"));		
									httpParams.add(new BasicNameValuePair("language", "vi"));
									
									String url = AppConfig.mapsApiBase + "directions/json?" + URLEncodedUtils.format(httpParams, "utf-8");
									// Stored in the shared field so the dialog's timeout callback
									// can abort it while execute is blocked on the worker.
									directionRequest = new HttpGet(url);
									DebugLog.log(this, "getDirections:url=" + url);
									
									HttpResponse response;
									try {
										response = httpClient.execute(directionRequest);

										// A non-200 status only shows an error dialog; the
										// caller's callback is not invoked on this path.
										if (response.getStatusLine().getStatusCode() != 200) {
											DialogHelper.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.msg_error_directing1), new CallBack(activity) {

												@Override
												protected void call() {

												}

											});
										}
										else {
											HttpEntity respEntity = response.getEntity();
											// The \A delimiter matches only at the start of input,
											// so next() returns the whole body as one string; an
											// empty body yields an empty string.
											Scanner s = new Scanner(respEntity.getContent()).useDelimiter("\\A");										
											callBack.setObj(s.hasNext()?s.next():"");
											DialogHelper.dismissProgressDialog(activity);
											callBack.callBackWithThreadUI();
										}
									} 
									catch (IOException e) {
										AppUtil.logException(e);
										abortDirectionRequest();
										// Dialogs and the callback must run on the UI thread, so
										// the error handling is posted there, and callBack is
										// called directly because that thread is then current.
										activity.runOnUiThread( new Runnable() {

											public void run() {
												DialogHelper.dismissProgressDialog();
												DialogHelper.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.msg_error_directing), new CallBack(activity) {

													public void call() {

													}

												});
												// The string -9876 is handed over in place of a
												// response body on both the error path and the
												// timeout path.
												callBack.setObj("-9876");
												callBack.callBack();
											}
										});
									}
								}});
						}

					}, "", activity.getString(R.string.directing), 30000, new CallBack(activity) {

						@Override
						protected void call() {
							// On timeout the pending request is aborted, an error dialog is shown,
							// and the caller receives -9876 through callBackWithThreadUI.
							abortDirectionRequest();
							DialogHelper.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.msg_error_directing), new CallBack(activity) {

								@Override
								protected void call() {

								}

							});
							callBack.setObj("-9876");
							callBack.callBackWithThreadUI();
						}

					});
				}
			}

		});
	}

	/**
	 * Result contract: callBack gets a Boolean obj that is true only for status 200 with a final
	 * host containing host. Every false outcome also shows a settings dialog, and when the dialog
	 * times out callBack is never called.
	 */
	public static void checkInternet(final Activity activity, final String url, final String host, final int timeoutMs, final CallBack callBack) {
		DialogHelper.showProgressDialog(activity, new CallBack(activity) {

			@Override
			protected void call() {
				executor.execute( new Runnable() {

					@Override
					public void run() {
						try {
							URL obj = new URL(url);
							URLConnection conn = obj.openConnection();
							// Only the connect step is limited by timeoutMs; reading the response
							// has no timeout set here, which leaves the progress dialog's timeout
							// as the overall bound.
							conn.setConnectTimeout(timeoutMs);
							// Kept in a static field so disconnectHttpConnection can close it from
							// either result path.
							httpConnection = (HttpURLConnection) conn;
							boolean isError = false;
							// getResponseCode performs the request and follows redirects, so
							// getURL below reports the host actually reached.
							if (httpConnection.getResponseCode() == 200) {
								String resultHost = httpConnection.getURL().getHost();
								// A redirect to another host means the connection is not usable
								if (!resultHost.contains(host)) {
									isError = true;
									activity.runOnUiThread( new Runnable() {

										@Override
										public void run() {
											DialogHelper.showConfirmDialog(activity, activity.getString(R.string.error), activity.getString(R.string.msg_internet_nook_and_setting1), activity.getString(R.string.setting), activity.getString(R.string.no),
													new CallBack(activity) {
														@Override
														protected void call() {
															openSettings(activity);
														}
														
													}, new CallBack(activity) {
														@Override
														protected void call() {
														
														}
														
													});
										}

									});
								}
							}
							else {
								isError = true;
								DialogHelper.showConfirmDialog(activity, activity.getString(R.string.error), activity.getString(R.string.msg_internet_nook_and_setting2), activity.getString(R.string.setting), activity.getString(R.string.no),
										new CallBack(activity) {
											@Override
											protected void call() {
												openSettings(activity);
											}
											
										}, new CallBack(activity) {
											@Override
											protected void call() {
											
											}
											
										});
							}
							callBack.setObj(!isError);
							disconnectHttpConnection();
							activity.runOnUiThread( new Runnable() {
								@Override
								public void run() {
									DialogHelper.dismissProgressDialog();
									callBack.callBack();
								}
							});
						}
						catch (Exception e) {
							AppUtil.logException(e);
							disconnectHttpConnection();
							activity.runOnUiThread( new Runnable() {

								@Override
								public void run() {
									DialogHelper.dismissProgressDialog();
									DialogHelper.showConfirmDialog(activity, activity.getString(R.string.error), activity.getString(R.string.msg_internet_nook_and_setting3), activity.getString(R.string.setting), activity.getString(R.string.no),
											new CallBack(activity) {
												@Override
												protected void call() {
													openSettings(activity);
												}
												
											}, new CallBack(activity) {
												@Override
												protected void call() {
												
												}
												
											});
									// Any exception, including a connect timeout or a URL whose
									// connection fails the HttpURLConnection cast, ends as false.
									callBack.setObj(false);
									callBack.callBack();
								}
							});
						}
					}

				});
			}

		}, "", activity.getString(R.string.checking_internet), timeoutMs, new CallBack(activity) {
			@Override
			public void call() {
				// The timeout path only offers the settings screen; callBack is not called, so a
				// waiting requestGpsLocation or getDirections never continues.
				DialogHelper.showConfirmDialog(activity, activity.getString(R.string.error), activity.getString(R.string.msg_internet_nook_and_setting), activity.getString(R.string.setting), activity.getString(R.string.no),
						new CallBack(activity) {
							@Override
							protected void call() {
								openSettings(activity);
							}
							
						}, new CallBack(activity) {
							@Override
							protected void call() {
							
							}
							
						});
			}
			
		});
	}
	/**
	 * Reverse-geocodes on the worker thread with no progress dialog or internet check. callBack
	 * gets the raw JSON body only on status 200; on a non-200 status or an IOException it is never
	 * called.
	 */
	public static void geocodeLatLng(final double lat,final double lng,final CallBack callBack){
		executor.execute( new Runnable() {

			public void run() {
				List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
				httpParams.add(new BasicNameValuePair("latlng", String.valueOf(lat) + "," + String.valueOf(lng)));  
				httpParams.add(new BasicNameValuePair("language", "vi"));
				httpParams.add(new BasicNameValuePair("sensor", "true"));
								
				String url = AppConfig.mapsApiBase + "geocode/json?" + URLEncodedUtils.format(httpParams, "utf-8");
				// Reuses the directions field, so abortDirectionRequest cancels whichever of the
				// two requests was stored last.
				directionRequest = new HttpGet(url);
				HttpResponse response;
				try {
					response = httpClient.execute(directionRequest);

					if (response.getStatusLine().getStatusCode() != 200) {
						DebugLog.log(this, "geocodeLatLng error" );				
					}
					else {
						HttpEntity respEntity = response.getEntity();
						Scanner s = new Scanner(respEntity.getContent()).useDelimiter("\\A");
						callBack.setObj(s.hasNext()?s.next():"");
						callBack.callBackWithThreadUI();
					}
				} 
				catch (IOException e) {
					AppUtil.logException(e);
					abortDirectionRequest();
				}
			}});
	}
	
	private static void openSettings(Activity activity) {
		// Opens the general system settings screen, not a network-specific one.
		activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
	}

	//

	public static void disconnectLocationClient() {
		if (locationClient != null)
			locationClient.disconnect();
	}

	public static void releaseLocationClient() {
		if (locationClient != null)
			locationClient.disconnect();
		// Clearing the field makes the next requestGpsLocation build a new client.
		locationClient = null;
	}

	public static void disconnectHttpConnection() {
		if (httpConnection != null)
			httpConnection.disconnect();
		// Clearing the field makes a repeated call do nothing.
		httpConnection = null;
	}
	
	public static void abortDirectionRequest() {
		if (directionRequest != null) {
			directionRequest.abort();
		}
		// Cleared even when it is already null, so the field never keeps pointing at an aborted
		// request.
		directionRequest = null;
	}

}
