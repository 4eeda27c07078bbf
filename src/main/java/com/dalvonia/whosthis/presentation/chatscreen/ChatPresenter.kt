/*
 * Runs one chat room screen. On first attach it shows the blocked flag, starts the room and
 * message subscriptions, and clears that room's notifications. The room stream caches the room and
 * the active flag, marks the latest inbox message as read and shows the title. The message stream
 * also marks messages as read, then sorts them by creation time, adds day separators and passes
 * the list to the view. The two streams share the chatRoom and messages fields, so what gets
 * marked as read depends on which emission arrives first.
 */
package com.dalvonia.whosthis.presentation.chatscreen

import android.util.Log
import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.models.chat.room.ChatRoom
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.notification.NotificationHelper
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.contactdetails.ContactDetailsContract
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import ru.terrakok.cicerone.Router

@InjectViewState
class ChatPresenter(private val router: Router?,
                    private val chatRepository: ChatRepository,
                    private val chatRoomId: Long,
                    private val isBlocked: Boolean,
                    private val notificationHelper: NotificationHelper) : BasePresenter<ChatContract.View>(), ChatContract.Presenter {

    /**
     * Stays null until the room stream first emits; onInfoClicked, sendMessage and cacheChatroom
     * act on the room only once it is set.
     */
    private var chatRoom: ChatRoom? = null
    /**
     * Holds the last list shown, separators included; it is used only to detect that the list
     * grew.
     */
    private var previousList: MutableList<Message> = ArrayList()
    private var messages: List<Message> = ArrayList()
    /**
     * Starts true, so sending is allowed before the room loads.
     */
    private var isActive = true

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState?.setBlocked(isBlocked)
        getChatRoom(chatRoomId)
        getMessages(chatRoomId, true)
        notificationHelper.clearChatRoomNotifications(chatRoomId)

    }

    private fun getChatRoom(chatRoomId: Long) {
        val subscription = chatRepository.getChatRoom(chatRoomId)
            .map { chatRoom ->
                this.chatRoom = chatRoom
                // Only the first and last entries of chatUsers are checked; if either is inactive,
                // sending is refused.
                this.isActive = chatRoom.chatUsers.first().active && chatRoom.chatUsers.last().active
                Log.d("ChatPresenter", "getChatRoom: " + chatRoom)
                // Uses the messages cached by getMessages, so it does nothing if they have not
                // arrived yet. The counts are zeroed after marking, so later message emissions
                // take the isSeen branch of markAllUnseenMessagesAsSeen.
                markUnreadMessages()
                chatRoom.unreadMessagesCount = 0
                chatRoom.chatUsers.forEach { it.unreadCount = 0 }
                return@map chatRoom
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({chatRoom ->
                viewState?.onChatRoomTitle(chatRoom)
            }, { it.printStackTrace() })
        addDisposable(subscription)
    }

    /**
     * Finds the last inbox message in the unsorted list cached by getMessages and marks it read,
     * but only while the room still reports unread messages.
     */
    private fun markUnreadMessages(){
        chatRoom?.also { chatRoom ->
            if(chatRoom.unreadMessagesCount > 0 && messages.isNotEmpty()) {
                // Starting the iterator at size makes previous() walk from the last element to the
                // first.
                val iterator = messages.listIterator(messages.size)
                var last: Message? = null
                while (iterator.hasPrevious()){
                    last = iterator.previous()
                    // Non-inbox elements reset last to null, so it ends null when the list has no
                    // inbox message.
                    if (last.inbox) break
                    else last = null
                }
                last?.also {
                    Log.d("ChatPresenter", "markAllUnseenMessagesAsSeen: LAST = ${(it.body)}")
                    chatRepository.markMessageAsRead(chatRoomId, it.serverId)
                }
            }
        }
   }

    private fun getMessages(chatRoomId: Long, forceRefresh: Boolean) {
        val messages = chatRepository
            .getMessagesForChatRoomId(chatRoomId, forceRefresh)
            .subscribeOn(AppSchedulers.io())
            .map { list ->
                markAllUnseenMessagesAsSeen(list)
                // Cached before sorting, so markUnreadMessages sees the repository's order.
                this.messages = list
                list
            }
            .observeOn(AppSchedulers.computation())
            .map { list -> list.sortedBy { it.createdAt } }

        val subscription = messages.map(this::addDaysSeparators)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                var hasNew = false
                // Compares sizes including separators. A previous list of 10 and a new list of 12
                // gives true; an equal size gives false.
                if (it.size > previousList.size) {
                    hasNew = true
                }
                viewState?.onMessages(it, hasNew)
                previousList.clear()
                previousList.addAll(it)
            }, { it.printStackTrace() })
        addDisposable(subscription)
    }


    /**
     * Marks one message per call. With unread count above zero it marks the last inbox message
     * whatever its seen state. Otherwise it marks the last inbox message that is unseen and whose
     * uuid is exactly 36 characters long.
     */
    private fun markAllUnseenMessagesAsSeen(list: List<Message>){
        Log.d("ChatPresenter", "markAllUnseenMessagesAsSeen: id=" + chatRoom?.id + " count=" + chatRoom?.unreadMessagesCount)
        if(chatRoom != null && chatRoom!!.unreadMessagesCount > 0) {
            val iterator = list.listIterator(list.size)
            var last: Message? = null
            while (iterator.hasPrevious()){
                last = iterator.previous()
                if (last.inbox) break
                else last = null
            }
            last?.also {
                Log.d("ChatPresenter", "markAllUnseenMessagesAsSeen: LAST = ${(it.body)}")
                chatRepository.markMessageAsRead(chatRoomId, it.serverId)
            }
        } else{
            val message = list
                .filter { it.inbox }
                .run { listIterator(size) }
                .run{
                    var last: Message? = null
                    while (hasPrevious()){
                        last = previous()
                        // The filter already kept only inbox messages, so only the seen flag and
                        // the uuid length decide the match here.
                        if (!last!!.isSeen && last!!.uuid.length == 36) break
                        else last = null
                    }
                    return@run last
                }
            message?.also {
                Log.d("ChatPresenter", "markAllUnseenMessagesAsSeen: LAST = ${(it.body)}")
                chatRepository.markMessageAsRead(chatRoomId, it.serverId)
            }
        }
    }

    /**
     * The base calendar starts at epoch zero, so the first message normally gets a separator. For
     * messages on day A, day A and day B the output is separator, m1, m2, separator, m3. Days use
     * the default time zone of Calendar.getInstance.
     */
    private fun addDaysSeparators(messages: List<Message>): List<Message>{
        val list = mutableListOf<Message>()
        val calendarBase = Calendar.getInstance().apply { timeInMillis = 0 }
        val calendar = Calendar.getInstance()
        for (m in messages) {
            calendar.time = m.createdAt
            if (isAnotherDay(calendarBase, calendar)) {
                list.add(getDaysSeparatorEntity(m))
                // The base moves only when a new day starts.
                calendarBase.time = m.createdAt
            }
            list.add(m)
        }
        return list
    }

    /**
     * Both fields are compared, so the same day of year in different years still counts as a new
     * day.
     */
    private fun isAnotherDay(c1: Calendar, c2: Calendar): Boolean =
        (c1.get(Calendar.DAY_OF_YEAR) != c2.get(Calendar.DAY_OF_YEAR)
                || c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR))

    // Placeholder message shown in the list as a day separator
    private fun getDaysSeparatorEntity(m: Message): Message {
        // The separator has -1 ids and "-1" strings and copies the following message's room id and
        // timestamps.
        return Message(-1, 0, "-1", "-1", -1,
            m.chatRoomId, m.createdAt, m.updatedAt, views = emptyList())
    }

    override fun onBackPressed() {
        router?.exit()
    }

    override fun onInfoClicked() {
        // A null room falls through to chat details. In the contact branch, a missing contact id
        // becomes -1 and a missing name becomes "".
        if(chatRoom != null && chatRoom!!.isMyChat) {
            router?.navigateTo(Screens.CONTACT_DETAILS_SCREEN,
                ContactDetailsContract.Params(chatRoom?.otherContactId?: -1,
                    false,
                    isActive,
                    chatRoom?.chatUsers?.first()?.interlocutor_name?: ""))
        } else{
            router?.navigateTo(Screens.CHAT_DETAILS_SCREEN, chatRoomId)
        }

    }

    override fun sendMessage(content: String){
        // The refusal applies only once the room is loaded and inactive.
        if(chatRoom != null && !isActive) {
            viewState?.showNotActiveContactError()
            return
        }
        // Whitespace-only input returns before clearEditText, so the field keeps its text.
        if(!isMessageValid(content)) return
        viewState?.clearEditText()
        // Both callbacks are empty, so send results are not reported here.
        chatRepository.sendMessage(
            messageBody = content,
            chatRoomId = chatRoomId,
            onSuccess = {},
            onError = {})
    }

    private fun isMessageValid(content: String): Boolean = content.trim().isNotEmpty()

    override fun sendTypingEvent(){
        chatRepository.sendTypingEvent(chatRoomId)
    }

    override fun resendMessage(message: Message) {
        chatRepository.resendMessage(
            message.uuid,
            onSuccess = {},
            onError = {}
        )
    }

    override fun onUnblockClicked() {
        viewState?.showConfirmationDialog()
    }

    override fun onUnblockConfirmed() {
        // defer delays the repository call until subscription, so it runs on the io scheduler.
        val subscription = Observable.defer { chatRepository.unBlockChatRoom(chatRoomId) }
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .subscribe({
                viewState?.onChatRoomUnblocked()
                viewState?.setBlocked(false)
                }, { if (it is IllegalStateException && it.message == "Conflict") {
                    handleError(it, ErrorMessage.ERROR_UNBLOCK_CHAT_BY_BLOCKED_CONTACT)
                } else {
                    handleError(it, ErrorMessage.ERROR_UNBLOCK_CHAT)
                }
                })
        addDisposable(subscription)
    }

    override fun cacheChatroom() {
        // Does nothing if the room has not loaded; the cache call runs on the computation
        // scheduler and its result is ignored.
        chatRoom?.also { chatRoom ->
            val subscription = Observable.fromCallable { chatRepository.cacheChatRoom(chatRoom) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
            addDisposable(subscription)
        }
    }
}
