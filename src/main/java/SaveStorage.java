/*
 * Persists an int array in the RMS store EcoStore as one record. saveInts deletes every record,
 * then adds one holding the ints as 4-byte big-endian values. loadInts reads one record back and
 * decodes it. Both create the store if needed and close it in finally.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveStorage {
	public static int[] loadInts(){
		int[] intArray = null;
		RecordStore store = null;
			
		try {
			store = RecordStore.openRecordStore("EcoStore", true);
			RecordEnumeration recordEnum = store.enumerateRecords(null, null, true);
			// Prefer the previous record, otherwise take the next one.
			byte[] data = null;
			if (recordEnum.hasPreviousElement()) {
				data = recordEnum.previousRecord();
			} else if (recordEnum.hasNextElement()) {
				data = recordEnum.nextRecord();
			}
			// An empty store returns null here, and the finally block still closes the store.
			if (data == null) return intArray;
			ByteArrayInputStream bytes = new ByteArrayInputStream(data);
			DataInputStream dataInput = new DataInputStream(bytes);
			// Each int takes four bytes, so a 12-byte record yields three ints.
			intArray = new int[dataInput.available() / 4];
			for(int i = 0; i < intArray.length; i++) intArray[i] = dataInput.readInt();
			dataInput.close();
			store.closeRecordStore();
			store = null;
		} catch (Exception e) {
			// Any failure also yields null, so callers must treat null as no saved data.
			intArray = null;
		} finally {
			if (store != null) {
				try { store.closeRecordStore(); } catch (Exception ignored) {}
			}
		}
		
		return intArray;
	}
	
	public static void saveInts(int[] intArray){
		RecordStore store = null;
		
		try {
			store = RecordStore.openRecordStore("EcoStore", true);
			
			// Not kept updated: the records are deleted while this enumeration walks them.
			RecordEnumeration recordEnum = store.enumerateRecords(null, null, false);
			
			// Deleting every record first leaves the new record as the only one.
			while (recordEnum.hasNextElement()) {
				store.deleteRecord(recordEnum.nextRecordId());
			}
			
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream dataOutput = new DataOutputStream(bytes);
			
			for(int i = 0; i < intArray.length; i++)
				dataOutput.writeInt(intArray[i]);
			
			store.addRecord(bytes.toByteArray(), 0, bytes.toByteArray().length);
			
			dataOutput.close();
			bytes.close();
			store.closeRecordStore();
			store = null;
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			// As in loadInts, a store left open by an error is closed here.
			if (store != null) {
				try { store.closeRecordStore(); } catch (Exception ignored) {}
			}
		}
	}
}
