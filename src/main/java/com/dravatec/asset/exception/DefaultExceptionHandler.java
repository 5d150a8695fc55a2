/*
 * Handles an uncaught exception by writing its stack trace to an internal file named after the
 * package and, when external storage is mounted writable, to a copy under dravatecTemp. It also
 * saves the static activitySequenceString to a third file. It then starts ExceptionReportActivity
 * in a new task with the process-ended extra and exits the process. The static path helpers are
 * shared with the report flow: isThereAnyUnnotifiedException checks the internal trace file, and
 * deleteExceptionFilesIfAny removes all three files after a report is accepted.
 */
package com.dravatec.asset.exception;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler{
	
	
	Context c;
	public DefaultExceptionHandler(Context cc) {
		this.c=cc;
	}

	 @Override public void uncaughtException(Thread thread, Throwable ex) {
		File externalFile=null;
		File internalFile=null;
		File activitySequenceFile=null;
		try {
			internalFile=new File(getExceptionFileInternalAbsPath(c));
			activitySequenceFile=new File(getActivitySequenceInternalPath(c));
			// external storage may be unavailable (null path), so it is resolved last
			externalFile= new File(getExceptionFileExternalAbsPath(true,c));
		} catch (Exception instanceExcep) {
			
		}
		try {
			// Deleted and recreated so the file holds only the latest trace.
			internalFile.delete();
			internalFile.createNewFile();
			PrintStream printer=new PrintStream(internalFile);
			ex.printStackTrace(printer); 
			printer.close();
		} catch (IOException e) {
			
			
		}
		try {
			// Null when the external path could not be built, since new File with a null path
			// throws before the assignment.
			if(externalFile!=null){
				externalFile.delete();
				externalFile.createNewFile();
				PrintStream printer=new PrintStream(externalFile);
				ex.printStackTrace(printer); 
				printer.close();
			}
		} catch (IOException e) {
		}

		try {
			activitySequenceFile.delete();
			activitySequenceFile.createNewFile();
			// The file is created empty even when no sequence is stored; the string is cleared
			// once written.
			if(activitySequenceString!=null){
				FileWriter writer=new FileWriter(activitySequenceFile);
				writer.write(activitySequenceString.toCharArray());
				activitySequenceString=null;
				writer.close();
			}
		} catch (IOException e) {
		}
		
		Log.e("yes", "yes");
		 // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that need not be an
		 // Activity; the extra tells it the process has ended.
		 Intent intent =new Intent(c, ExceptionReportActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ExceptionReportActivity.PROCESS_ENDED_BOOLEAN_EXTRA, true);
	     AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
	     PendingIntent pendingIntent = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	     c.startActivity(intent);
		
	     // Ends the crashed process only after the report activity has been started.
	     System.exit(0);
	 }
	 
	 public static void addToActivitySequenceText(String str){
		 
	 }
	 public static String activitySequenceString;
	 
	 public static String getActivitySequenceInternalPath(Context context){
		 return context.getFilesDir().getAbsolutePath()+"/"+"activitySequence";
	 }
	 
	 public static String getExceptionFileInternalAbsPath(Context context){
		return context.getFilesDir().getAbsolutePath()+"/"+context.getPackageName();
	 }
	 
	 /**
	  * Returns null when no media is mounted, or when writeMode is true and the media is
	  * read-only; it also creates the dravatecTemp directory as a side effect.
	  */
	 public static String getExceptionFileExternalAbsPath(boolean writeMode,Context context){
		 String state = Environment.getExternalStorageState();
		 String address=null;
		    if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ) {
		        if(writeMode==false || Environment.MEDIA_MOUNTED.equals(state)){
		        	File veresTemp=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/dravatecTemp");
		        	if(veresTemp.exists()==false)  veresTemp.mkdir();
		        	address=Environment.getExternalStorageDirectory().getAbsolutePath()+"/dravatecTemp/"+context.getPackageName()+".txt";
		        }
		    }
		    return address;
	 }
	 
	 /**
	  * The internal trace file stays until deleteExceptionFilesIfAny removes it, so its presence
	  * marks a report not yet accepted.
	  */
	 public static boolean isThereAnyUnnotifiedException(Context context){
		 File file=new File(getExceptionFileInternalAbsPath(context));
		 return file.exists();
	 }
	 
	 /**
	  * Each delete sits in its own try so one failure, such as a null external path making new
	  * File throw, does not skip the rest.
	  */
	 public static void deleteExceptionFilesIfAny(Context context){
		 try {
			File file=new File(getExceptionFileInternalAbsPath(context));
			file.delete();
		} catch (Exception e) {
		}
		 try {
				File file=new File(getActivitySequenceInternalPath(context));
				file.delete();
			} catch (Exception e) {
			}
		 try {
				File file=new File(getExceptionFileExternalAbsPath(true,context));
				file.delete();
			} catch (Exception e) {
			}
		
	 }
}
