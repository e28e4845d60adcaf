/*
 * Downloads every image attached to every issue of one inspection, one at a time. For each image
 * it builds a target path under the app's files directory and passes it to
 * MainActivity.downloadImages.
 */
package com.Main.roomchecker.database;

import android.content.Context;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.pojo.InspectedMaster;
import com.Main.roomchecker.ui.activity.MainActivity;

public class DownloadTheard implements Runnable {

    private InspectedMaster inspectedMaster;
    private Context context;

    public DownloadTheard(InspectedMaster inspectedMaster, Context context) {
        this.inspectedMaster = inspectedMaster;
        this.context = context;
    }

    @Override
    public void run() {
        // The given context must be the RoomCheckerApplication instance, because the company and
        // location ids are read from it; any other context type throws ClassCastException.
        RoomCheckerApplication globalVariable = (RoomCheckerApplication) context;
        for (int i = 0; i < inspectedMaster.getInspectionIssues().size(); i++) {
            for (int j = 0; j < inspectedMaster.getInspectionIssues().get(i).getImages().size(); j++) {
                // Example: company 5, location 3, issue tempId a1 and image x.jpg give
                // filesDir/RoomcheckerImages/5/3/a1/x.jpg.
                String filePath = RoomCheckerApplication.getContext().getFilesDir().getAbsolutePath()
                        + "/RoomcheckerImages/" +
                        globalVariable.getCompanyId() + "/" + globalVariable.getLocationId() + "/" + inspectedMaster.getInspectionIssues().get(i).getTempId() + "/"
                        + inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getImageName();
                MainActivity.downloadImages(inspectedMaster.getInspectionIssues().get(i).getTempId(), globalVariable.getCompanyId(), globalVariable.getLocationId(), inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getImageName(), filePath);
            }
        }
    }

}
