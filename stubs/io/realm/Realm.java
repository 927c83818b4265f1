// Stands for io.realm.Realm (Realm Java), whose native library runs only on Android devices.
// This stand-in keeps the stored objects in memory and writes them all to the Realm file (the
// configuration's name in the folder given to init, the app's files dir) when a transaction
// commits, in a format of its own: per model class its field names, then each object's values.
// Every instance for one file shares the same objects. getDefaultInstance and beginTransaction
// read the file again when it was replaced since it was last read or written (a restored
// backup), so the app then works on the restored journal.
package io.realm;

import android.content.Context;
import io.realm.annotations.PrimaryKey;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Realm implements Closeable {

  public interface Transaction {
    void execute(Realm realm);
  }

  private static File filesDir;
  private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();
  private static final Map<String, Store> stores = new HashMap<>();

  final Store store;

  private Realm(Store store) {
    this.store = store;
  }

  public static synchronized void init(Context context) {
    filesDir = context.getFilesDir();
  }

  public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
    defaultConfiguration = configuration;
  }

  public static Realm getDefaultInstance() {
    Store store;
    synchronized (Realm.class) {
      if (filesDir == null) {
        throw new IllegalStateException("Call Realm.init(Context) before Realm.getDefaultInstance()");
      }
      File file = new File(filesDir, defaultConfiguration.name);
      store = stores.get(file.getPath());
      if (store == null) {
        store = new Store(file);
        stores.put(file.getPath(), store);
      }
    }
    store.readIfReplaced();
    return new Realm(store);
  }

  /** The Realm file, e.g. for copying it to a backup or replacing it with one. */
  public String getPath() {
    return store.file.getPath();
  }

  public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
    return new RealmQuery<>(this, clazz);
  }

  public void beginTransaction() {
    store.begin();
  }

  /** Writes the Realm file when the outermost transaction commits. */
  public void commitTransaction() {
    store.commit();
  }

  /** A transaction that throws ends without writing the file, and the exception is rethrown. */
  public void executeTransaction(Transaction transaction) {
    beginTransaction();
    try {
      transaction.execute(this);
    } catch (RuntimeException | Error e) {
      store.cancel();
      throw e;
    }
    commitTransaction();
  }

  /** Like copyToRealmOrUpdate: an object whose primary key is stored updates the stored one. */
  public <E extends RealmObject> E copyToRealm(E object) {
    return copyToRealmOrUpdate(object);
  }

  /**
   * Returns the managed object: the stored one with the same primary key, given the values of
   * object, or else a managed copy of object. Object itself stays as it was.
   */
  public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
    return store.put(object);
  }

  public <E extends RealmObject> void insertOrUpdate(E object) {
    store.put(object);
  }

  /** An unmanaged copy, still readable after this Realm is closed. */
  public <E extends RealmObject> E copyFromRealm(E object) {
    return copy(object);
  }

  public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
    List<E> copies = new ArrayList<>();
    for (E object : objects) copies.add(copy(object));
    return copies;
  }

  @Override
  public void close() {
  }

  // Fields of the model classes, read and written by reflection.

  private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

  /** The persisted fields: those declared below RealmObject, less static and transient ones. */
  static List<Field> fields(Class<?> clazz) {
    return FIELDS.computeIfAbsent(clazz, c -> {
      List<Field> fields = new ArrayList<>();
      for (Class<?> k = c; k != null && k != RealmObject.class; k = k.getSuperclass()) {
        for (Field field : k.getDeclaredFields()) {
          if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
          field.setAccessible(true);
          fields.add(field);
        }
      }
      return fields;
    });
  }

  static Field field(Class<?> clazz, String fieldName) {
    for (Field field : fields(clazz)) {
      if (field.getName().equals(fieldName)) return field;
    }
    throw new IllegalArgumentException("No field '" + fieldName + "' in " + clazz.getName());
  }

  static Object get(Object object, String fieldName) {
    try {
      return field(object.getClass(), fieldName).get(object);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Field primaryKey(Class<?> clazz) {
    for (Field field : fields(clazz)) {
      if (field.isAnnotationPresent(PrimaryKey.class)) return field;
    }
    return null;
  }

  private static <E> E newInstance(Class<E> clazz) {
    try {
      return clazz.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(clazz.getName() + " needs a public constructor without arguments", e);
    }
  }

  private static void copyFields(Object from, Object to) {
    try {
      for (Field field : fields(from.getClass())) field.set(to, field.get(from));
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends RealmObject> E copy(E object) {
    E copy = (E) newInstance(object.getClass());
    copyFields(object, copy);
    return copy;
  }

  /** The objects of one Realm file, shared by all instances opened on it. */
  static final class Store {
    private static final String FORMAT = "realm-stand-in 1";

    final File file;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private long readModified = -1;
    private long readLength = -1;
    private int transactionDepth;

    Store(File file) {
      this.file = file;
    }

    synchronized void begin() {
      if (transactionDepth == 0) readIfReplaced();
      transactionDepth++;
    }

    synchronized void commit() {
      if (--transactionDepth == 0) write();
    }

    synchronized void cancel() {
      transactionDepth--;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> select(Class<E> clazz, Predicate<Object> condition) {
      List<E> rows = new ArrayList<>();
      for (RealmObject object : tables.getOrDefault(clazz, new ArrayList<>())) {
        if (condition.test(object)) rows.add((E) object);
      }
      return rows;
    }

    synchronized <E extends RealmObject> E put(E object) {
      if (object.store == this) return object;
      Field key = primaryKey(object.getClass());
      if (key != null) {
        try {
          Object keyValue = key.get(object);
          for (RealmObject stored : tables.getOrDefault(object.getClass(), new ArrayList<>())) {
            if (Objects.equals(key.get(stored), keyValue)) {
              copyFields(object, stored);
              @SuppressWarnings("unchecked") E managed = (E) stored;
              return managed;
            }
          }
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
      E managed = copy(object);
      add(managed);
      return managed;
    }

    private void add(RealmObject object) {
      tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
      object.store = this;
    }

    synchronized void delete(RealmObject object) {
      List<RealmObject> table = tables.get(object.getClass());
      if (table != null) table.removeIf(stored -> stored == object);
      object.store = null;
    }

    /** Reads the file unless it is the one last read or written; a missing file is empty. */
    synchronized void readIfReplaced() {
      if (transactionDepth > 0 || (file.lastModified() == readModified && file.length() == readLength)) return;
      for (List<RealmObject> table : tables.values()) {
        for (RealmObject object : table) object.store = null;
      }
      tables.clear();
      if (file.exists()) read();
      readModified = file.lastModified();
      readLength = file.length();
    }

    private void read() {
      try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
        if (!FORMAT.equals(in.readUTF())) throw new IOException("Not a Realm file of this stand-in");
        int numTables = in.readInt();
        for (int t = 0; t < numTables; t++) {
          Class<?> clazz = Class.forName(in.readUTF(), true, Realm.class.getClassLoader());
          Field[] columns = new Field[in.readInt()];
          for (int c = 0; c < columns.length; c++) {
            String name = in.readUTF();
            for (Field field : fields(clazz)) {
              if (field.getName().equals(name)) columns[c] = field;
            }
          }
          int numRows = in.readInt();
          for (int r = 0; r < numRows; r++) {
            RealmObject object = (RealmObject) newInstance(clazz);
            for (Field column : columns) {
              Object value = readValue(in);
              if (column != null && (value != null || !column.getType().isPrimitive())) column.set(object, value);
            }
            add(object);
          }
        }
      } catch (IOException | ReflectiveOperationException e) {
        throw new IllegalStateException("Could not read the Realm file " + file, e);
      }
    }

    private void write() {
      File temp = new File(file.getPath() + ".tmp");
      try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
        out.writeUTF(FORMAT);
        out.writeInt(tables.size());
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
          List<Field> columns = fields(table.getKey());
          out.writeUTF(table.getKey().getName());
          out.writeInt(columns.size());
          for (Field column : columns) out.writeUTF(column.getName());
          out.writeInt(table.getValue().size());
          for (RealmObject object : table.getValue()) {
            for (Field column : columns) writeValue(out, column.get(object));
          }
        }
      } catch (IOException | IllegalAccessException e) {
        throw new IllegalStateException("Could not write the Realm file " + file, e);
      }
      if (!temp.renameTo(file)) throw new IllegalStateException("Could not replace the Realm file " + file);
      readModified = file.lastModified();
      readLength = file.length();
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
      if (value == null) {
        out.writeByte(0);
      } else if (value instanceof Integer) {
        out.writeByte(1);
        out.writeInt((Integer) value);
      } else if (value instanceof Long) {
        out.writeByte(2);
        out.writeLong((Long) value);
      } else if (value instanceof Double) {
        out.writeByte(3);
        out.writeDouble((Double) value);
      } else if (value instanceof Boolean) {
        out.writeByte(4);
        out.writeBoolean((Boolean) value);
      } else if (value instanceof String) {
        out.writeByte(5);
        writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
      } else if (value instanceof byte[]) {
        out.writeByte(6);
        writeBytes(out, (byte[]) value);
      } else {
        throw new IOException("A Realm field can't hold a " + value.getClass().getName());
      }
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
      out.writeInt(bytes.length);
      out.write(bytes);
    }

    private static Object readValue(DataInputStream in) throws IOException {
      switch (in.readByte()) {
        case 0: return null;
        case 1: return in.readInt();
        case 2: return in.readLong();
        case 3: return in.readDouble();
        case 4: return in.readBoolean();
        case 5: return new String(readBytes(in), StandardCharsets.UTF_8);
        case 6: return readBytes(in);
        default: throw new IOException("Broken Realm file");
      }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
      byte[] bytes = new byte[in.readInt()];
      in.readFully(bytes);
      return bytes;
    }
  }
}
