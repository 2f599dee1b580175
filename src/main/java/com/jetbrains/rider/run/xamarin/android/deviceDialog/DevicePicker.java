/*
 * Panel that lists Android devices from the run manager and reports every selection change to a
 * callback. Each row is checked by getSelectedItem: the callback receives the device only when it
 * is a DevicePickerEntry with a device whose version meets the manifest minimum, and receives null
 * otherwise. A button opens the SDK's AVD manager and then rebuilds the list model, so devices
 * created or removed there show up.
 */
package com.jetbrains.rider.run.xamarin.android.deviceDialog;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.components.JBList;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jetbrains.rider.run.xamarin.android.AndroidManifestFileDescriptor;
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidRunManager;
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidSdkHandler;
import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.AndroidItem;

import java.awt.Insets;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DevicePicker implements Disposable, ListSelectionListener {
    private JPanel panel;
    private JButton manageDevicesButton;
    private JScrollPane devicesScrollPane;

    private JBList devicesList;
    private AndroidManifestFileDescriptor descriptor;
    private XamarinAndroidRunManager runManager;
    /**
     * Called with the usable device or null on each selection change. Its return value is ignored.
     */
    private Function<AndroidItem, Void> onItemSelected;

    DevicePicker(XamarinAndroidRunManager runManager, AndroidManifestFileDescriptor descriptor, Project project, Function<AndroidItem, Void> onItemSelected) {
        this.runManager = runManager;
        this.descriptor = descriptor;
        this.onItemSelected = onItemSelected;

        // UI setup must come first, so that manageDevicesButton and devicesList exist before the
        // listener below is attached.
        $$$setupUI$$$();

        manageDevicesButton.addActionListener((e) -> {
            XamarinAndroidSdkHandler sdkHandler = runManager.getCurrentSdkHandler();
            // Without a current SDK handler, the button does nothing and the list is not
            // refreshed.
            if (sdkHandler == null) return;
            sdkHandler.runAvdManager(project);
            // Replacing the model drops the previous selection, so the user must pick again after
            // managing devices.
            devicesList.setModel(DevicePickerListModel.Companion.createModel(runManager));
        });
    }

    /**
     * Creates the list and its scroll pane that the layout code adds. It must run before the panel
     * is built, otherwise devicesScrollPane would still be null.
     */
    private void createUIComponents() {
        devicesList = new JBList();

        DevicePickerListModel model = DevicePickerListModel.Companion.createModel(runManager);
        devicesList.setModel(model);
        devicesList.setCellRenderer(new AndroidItemCellRenderer(descriptor));
        devicesScrollPane = ScrollPaneFactory.createScrollPane(devicesList);
        // Single selection keeps getSelectedValue the one item the callback is about.
        devicesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        devicesList.addListSelectionListener(this);
    }

    public void dispose() {
    }

    public JComponent getComponent() {
        return panel;
    }

    public AndroidItem getSelectedItem(){
        if (devicesList.getSelectedValue() != null)
        {
            // Rows that are not device entries, such as non-device list items, can never be
            // chosen.
            if (!(devicesList.getSelectedValue() instanceof DevicePickerEntry))
                return null;

            AndroidItem device = ((DevicePickerEntry) devicesList.getSelectedValue()).getAndroidDevice();
            if (device == null)
                return null;

            // A device older than the manifest minimum returns null. For example, if the version
            // compares below the minimum, compareTo is negative and the row counts as not
            // selectable.
            if (device.getVersion().compareTo(descriptor.getMinAndroidVersion()) < 0)
                return null;
            else
                return device;
        }
        else
            return null;
    }

	@Override
	public void valueChanged(ListSelectionEvent listSelectionEvent) {
        // This runs for every selection event, including intermediate adjusting ones, so the
        // callback may get the same result more than once.
        AndroidItem selectedItem = getSelectedItem();
        onItemSelected.apply(selectedItem);
	}

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        panel = new JPanel();
        panel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        // The device list fills row 0 and grows in both directions. The button sits in row 1 at
        // the bottom left.
        panel.add(devicesScrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        manageDevicesButton = new JButton();
        manageDevicesButton.setText("Manage Devices...");
        panel.add(manageDevicesButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }
}
