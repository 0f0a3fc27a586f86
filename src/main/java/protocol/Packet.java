// The scoring protocol's frame, written by hand in the form flatc 25.2.10 generates for this
// schema (flatc is not on the build machines):
//   namespace protocol;
//   table KeyValue { key:string; value:string; }
//   table Packet { headers:[KeyValue]; content:[ubyte]; }
//   root_type Packet;
// The engine sends its requests and audio as Packets; the server answers in Packets whose content
// is a Response.

package protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.ByteVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Packet extends Table {
  public static void ValidateVersion() { Constants.FLATBUFFERS_25_2_10(); }
  public static Packet getRootAsPacket(ByteBuffer _bb) { return getRootAsPacket(_bb, new Packet()); }
  /**
   * Same root lookup as KeyValue: the first int at the buffer's position is the offset from there
   * to the Packet table.
   */
  public static Packet getRootAsPacket(ByteBuffer _bb, Packet obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public Packet __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public protocol.KeyValue headers(int j) { return headers(new protocol.KeyValue(), j); }
  /**
   * Each element is a 4-byte offset, so header j is found at j*4 past the vector start; j=2 is 8
   * bytes in. Callers keep j below headersLength(), and passing obj lets a loop reuse one
   * KeyValue.
   */
  public protocol.KeyValue headers(protocol.KeyValue obj, int j) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  /**
   * An absent headers field counts as zero headers.
   */
  public int headersLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public protocol.KeyValue.Vector headersVector() { return headersVector(new protocol.KeyValue.Vector()); }
  public protocol.KeyValue.Vector headersVector(protocol.KeyValue.Vector obj) { int o = __offset(4); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  /**
   * & 0xFF returns the byte as 0..255, so a stored -1 reads as 255; an absent content reads as 0.
   */
  public int content(int j) { int o = __offset(6); return o != 0 ? bb.get(__vector(o) + j * 1) & 0xFF : 0; }
  public int contentLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public ByteVector contentVector() { return contentVector(new ByteVector()); }
  public ByteVector contentVector(ByteVector obj) { int o = __offset(6); return o != 0 ? obj.__assign(__vector(o), bb) : null; }
  /**
   * A view of the content bytes without copying them; this suits Response.fromContent, which reads
   * a buffer's remaining bytes.
   */
  public ByteBuffer contentAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer contentInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }

  /**
   * The headers vector and the content vector must both be finished before this call opens the
   * table.
   */
  public static int createPacket(FlatBufferBuilder builder,
      int headersOffset,
      int contentOffset) {
    builder.startTable(2);
    Packet.addContent(builder, contentOffset);
    Packet.addHeaders(builder, headersOffset);
    return Packet.endPacket(builder);
  }

  public static void startPacket(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addHeaders(FlatBufferBuilder builder, int headersOffset) { builder.addOffset(0, headersOffset, 0); }
  /**
   * The builder writes back to front, so adding from the last offset down keeps data[0] as element
   * 0: for {a, b}, b is added first and headers(0) reads a.
   */
  public static int createHeadersVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * After this call, the caller adds the offsets in reverse order and closes the vector with
   * builder.endVector.
   */
  public static void startHeadersVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addContent(FlatBufferBuilder builder, int contentOffset) { builder.addOffset(1, contentOffset, 0); }
  /**
   * Copies the bytes into the builder; no table may be open while it runs.
   */
  public static int createContentVector(FlatBufferBuilder builder, byte[] data) { return builder.createByteVector(data); }
  public static int createContentVector(FlatBufferBuilder builder, ByteBuffer data) { return builder.createByteVector(data); }
  public static void startContentVector(FlatBufferBuilder builder, int numElems) { builder.startVector(1, numElems, 1); }
  public static int endPacket(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  /**
   * Writes the root offset that getRootAsPacket reads; the size-prefixed form puts a 4-byte length
   * in front, so a reader must move the position past it before getRootAsPacket.
   */
  public static void finishPacketBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
  public static void finishSizePrefixedPacketBuffer(FlatBufferBuilder builder, int offset) { builder.finishSizePrefixed(offset); }

  /**
   * Reads a vector of Packet offsets, following each element's offset to its table.
   */
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public Packet get(int j) { return get(new Packet(), j); }
    public Packet get(Packet obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}

